/*
 * Registers two Palladium condition serializers under the gabeupsp namespace, mapping the ids
 * is_hurt and mob_proximity to serializer constructors. register must be called once for the
 * entries to reach Palladium's ConditionSerializer registry.
 */
package net.zalmevel.gabeupsp.forge.registry;

import net.zalmevel.gabeupsp.forge.condition.HurtCondition;
import net.zalmevel.gabeupsp.forge.condition.MobProximityCondition;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladiumcore.registry.DeferredRegister;
import net.threetag.palladiumcore.registry.RegistrySupplier;

public final class ModConditionSerializers {

    private ModConditionSerializers() {
    }

    public static final DeferredRegister<ConditionSerializer> CONDITION_SERIALIZERS =
            DeferredRegister.create("gabeupsp", ConditionSerializer.REGISTRY);

    public static final RegistrySupplier<ConditionSerializer> IS_HURT =
            CONDITION_SERIALIZERS.register("is_hurt", HurtCondition.Serializer::new);

    public static final RegistrySupplier<ConditionSerializer> MOB_PROXIMITY =
            CONDITION_SERIALIZERS.register("mob_proximity", MobProximityCondition.Serializer::new);

    /**
     * Unlike the Forge registers, this one takes no event bus argument.
     */
    public static void register() {
        CONDITION_SERIALIZERS.register();
    }
}
