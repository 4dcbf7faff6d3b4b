// Stand-in for Palladium 2's PalladiumAttributes (only what gabeupsp uses).
package net.threetag.palladium.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.threetag.palladiumcore.registry.DeferredRegister;
import net.threetag.palladiumcore.registry.RegistrySupplier;

public final class PalladiumAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create("palladium", Registries.f_256728_);

    public static final RegistrySupplier<Attribute> FLIGHT_SPEED = ATTRIBUTES.register("flight_speed",
            () -> new RangedAttribute("attribute.name.palladium.flight_speed", 0D, 0D, 30D).m_22084_(true));
    public static final RegistrySupplier<Attribute> LEVITATION_SPEED = ATTRIBUTES.register("levitation_speed",
            () -> new RangedAttribute("attribute.name.palladium.levitation_speed", 0D, 0D, 30D).m_22084_(true));

    private PalladiumAttributes() {
    }

    @SuppressWarnings("unchecked")
    public static void addToEntities() {
        for (EntityType<?> type : BuiltInRegistries.f_256780_) {
            if (type == EntityType.f_20532_ || DefaultAttributes.m_22301_(type)) {
                EntityType<? extends LivingEntity> living = (EntityType<? extends LivingEntity>) type;
                DefaultAttributes.put(living, new AttributeSupplier.Builder(DefaultAttributes.m_22297_(living))
                        .m_22266_(FLIGHT_SPEED.get()).m_22266_(LEVITATION_SPEED.get()).m_22265_());
            }
        }
    }
}
