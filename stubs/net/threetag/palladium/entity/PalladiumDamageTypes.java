// Stand-in for Palladium 2's PalladiumDamageTypes (only what gabeupsp uses).
package net.threetag.palladium.entity;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class PalladiumDamageTypes {
    public static final ResourceKey<DamageType> ENERGY_BEAM = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("palladium", "energy_beam"));

    private PalladiumDamageTypes() {
    }

    public static void register() {
        Registry<DamageType> damageTypes = VanillaRegistries.access().m_175515_(Registries.f_268580_);
        if (!damageTypes.m_7804_(ENERGY_BEAM.m_135782_())) {
            damageTypes.register(ENERGY_BEAM, new DamageType("palladium.energy_beam", 0.1F));
        }
    }

    public static DamageSource source(ResourceLocation typeId, Entity direct, Entity causing) {
        Registry<DamageType> damageTypes = direct.m_9236_().m_9598_().m_175515_(Registries.f_268580_);
        Optional<Holder.Reference<DamageType>> type = damageTypes.m_203636_(ResourceKey.m_135785_(Registries.f_268580_, typeId));
        return type.isPresent() ? new DamageSource(type.get(), direct, causing) : direct.m_269291_().m_269264_();
    }
}
