/*
 * A Palladium condition that passes when a player's progression level reaches a configured
 * minimum. The level comes from the progression manager through reflection when that works.
 * Otherwise it comes from the player's persistent NBT, and it is 1 when neither source has it.
 * Both the configured minimum and the level read are floored at 1, and entities that are not
 * players never pass.
 */
package net.zalmevel.gabeupsp.condition;

import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionEnvironment;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class IsLevelCondition extends Condition {
   private static final String FORGE_PERSISTED_PLAYER_TAG = "PlayerPersisted";
   private static final String PROGRESSION_ROOT_TAG = "gabeupsp_progression";
   private static final String LEVEL_TAG = "level";
   private final int minLevel;

   public IsLevelCondition(int minLevel) {
      // Because levels are also floored at 1, a min_level of 1 or below passes every player.
      this.minLevel = Math.max(1, minLevel);
   }

   public boolean active(DataContext context) {
      LivingEntity entity = context.getLivingEntity();
      if (entity instanceof Player player) {
         return getLevel(player) >= this.minLevel;
      } else {
         return false;
      }
   }

   public ConditionSerializer getSerializer() {
      return ModConditions.IS_LEVEL.get();
   }

   private static int getLevel(Player player) {
      Integer managerLevel = getLevelFromProgressionManager(player);
      if (managerLevel != null) {
         // A manager level below 1 is raised to 1.
         return Math.max(1, managerLevel.intValue());
      }

      // Fall back to the persisted player NBT
      CompoundTag root = getForgePersistentData(player);
      if (root != null && root.m_128441_(FORGE_PERSISTED_PLAYER_TAG)) {
         CompoundTag persisted = root.m_128469_(FORGE_PERSISTED_PLAYER_TAG);
         if (!persisted.m_128441_(PROGRESSION_ROOT_TAG)) {
            // Players with no stored progression data count as level 1.
            return 1;
         }
         // A stored level of 0 or below is likewise read as 1.
         return Math.max(1, persisted.m_128469_(PROGRESSION_ROOT_TAG).m_128451_(LEVEL_TAG));
      }

      return 1;
   }

   // Reads the level from the progression manager via reflection; null if unavailable
   private static Integer getLevelFromProgressionManager(Player player) {
      try {
         // If the class or its methods cannot be found, or the call throws, this returns null and
         // getLevel reads NBT instead.
         Class<?> managerClass = Class.forName("net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager");
         Object data = managerClass.getMethod("get", Player.class).invoke(null, player);
         if (data == null) {
            return null;
         }

         Object level = data.getClass().getMethod("getLevel").invoke(data);
         // A null or non-Integer result counts as unavailable.
         if (!(level instanceof Integer i)) {
            return null;
         }

         return i;
      } catch (ReflectiveOperationException ignored) {
         return null;
      }
   }

   private static CompoundTag getForgePersistentData(Player player) {
      try {
         // If getPersistentData is absent or returns something that is not a CompoundTag, null is
         // returned and the level defaults to 1.
         Object result = player.getClass().getMethod("getPersistentData").invoke(player);
         if (!(result instanceof CompoundTag tag)) {
            return null;
         }
         return tag;
      } catch (ReflectiveOperationException ignored) {
         return null;
      }
   }

   public static class Serializer extends ConditionSerializer {
      public static final PalladiumProperty<Integer> MIN_LEVEL = new IntegerProperty("min_level")
         .configurable("Minimum required GabeUpSP progression level.");

      public Serializer() {
         this.withProperty(MIN_LEVEL, 1);
      }

      public ConditionEnvironment getContextEnvironment() {
         return ConditionEnvironment.DATA;
      }

      public Condition make(JsonObject json) {
         return new IsLevelCondition(this.getProperty(json, MIN_LEVEL));
      }

      public String getDocumentationDescription() {
         return "Checks if the player's GabeUpSP progression level is at least the configured minimum.";
      }
   }
}
