/*
 * Collects the mod's six condition serializers in one Palladium deferred register under the
 * gabeupsp namespace, each paired with an id. Each condition's getSerializer() calls get() on its
 * matching supplier here, so those lookups depend on register() having been run.
 */
package net.zalmevel.gabeupsp.condition;

import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladiumcore.registry.DeferredRegister;
import net.threetag.palladiumcore.registry.RegistrySupplier;

public final class ModConditions {
   /**
    * This holds the entries declared below until register() is called.
    */
   public static final DeferredRegister<ConditionSerializer> CONDITION_SERIALIZERS = DeferredRegister.create("gabeupsp", ConditionSerializer.REGISTRY);
   public static final RegistrySupplier<ConditionSerializer> ALIGNMENT = CONDITION_SERIALIZERS.register("alignment", AlignmentCondition.Serializer::new);
   public static final RegistrySupplier<ConditionSerializer> IS_LEVEL = CONDITION_SERIALIZERS.register("is_level", IsLevelCondition.Serializer::new);
   public static final RegistrySupplier<ConditionSerializer> HAS_STATS = CONDITION_SERIALIZERS.register("has_stats", HasStatsCondition.Serializer::new);

   public static final RegistrySupplier<ConditionSerializer> SKILL_POINT_BUYABLE = CONDITION_SERIALIZERS.register("skill_point_buyable", SkillPointBuyableCondition.Serializer::new);
   public static final RegistrySupplier<ConditionSerializer> ITEM_IN_INVENTORY = CONDITION_SERIALIZERS.register("item_in_inventory", ItemInInventoryCondition.Serializer::new);
   public static final RegistrySupplier<ConditionSerializer> BLOCK_NEARBY = CONDITION_SERIALIZERS.register("block_nearby", BlockNearbyCondition.Serializer::new);

   private ModConditions() {
   }

   /**
    * This needs to be called during mod setup so the entries above reach
    * ConditionSerializer.REGISTRY.
    */
   public static void register() {
      CONDITION_SERIALIZERS.register();
   }
}
