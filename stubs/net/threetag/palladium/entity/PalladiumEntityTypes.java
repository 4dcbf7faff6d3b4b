// Stand-in for Palladium 2's PalladiumEntityTypes (only what gabeupsp uses).
package net.threetag.palladium.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.threetag.palladiumcore.registry.DeferredRegister;
import net.threetag.palladiumcore.registry.RegistrySupplier;

public final class PalladiumEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create("palladium", Registries.f_256939_);

    public static final RegistrySupplier<EntityType<CustomProjectile>> CUSTOM_PROJECTILE = ENTITIES.register("custom_projectile",
            () -> EntityType.Builder.<CustomProjectile>m_20704_(CustomProjectile::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("palladium:custom_projectile"));

    private PalladiumEntityTypes() {
    }
}
