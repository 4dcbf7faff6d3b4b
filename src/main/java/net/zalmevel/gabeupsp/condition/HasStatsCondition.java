/*
 * A Palladium condition that passes when one named progression stat of a player is at least a
 * configured minimum. The stat name is lowercased and mapped from long aliases to a short key. The
 * value is read by reflection from the progression manager, using the uppercase key as an enum
 * constant name. If that yields nothing, the value is read from the player's persistent NBT under
 * the same short key, and if that fails too the value is 0. Stat values are floored at 0, and
 * entities that are not players never pass.
 */
package net.zalmevel.gabeupsp.condition;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionEnvironment;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.StringProperty;

public class HasStatsCondition extends Condition {
   private static final String FORGE_PERSISTED_PLAYER_TAG = "PlayerPersisted";
   private static final String PROGRESSION_ROOT_TAG = "gabeupsp_progression";
   private final String stat;
   private final int minValue;

   public HasStatsCondition(String stat, int minValue) {
      // A null stat falls back to str. Other names are lowercased so they match the lowercase
      // cases in mapStatKey.
      this.stat = stat == null ? "str" : stat.toLowerCase(Locale.ROOT);
      // Negative minimums become 0. Since stat values are also floored at 0, a min_value of 0 or
      // below passes every player.
      this.minValue = Math.max(0, minValue);
   }

   public boolean active(DataContext context) {
      LivingEntity entity = context.getLivingEntity();
      if (entity instanceof Player player) {
         int value = getStatValue(player, this.stat);
         return value >= this.minValue;
      } else {
         return false;
      }
   }

   public ConditionSerializer getSerializer() {
      return ModConditions.HAS_STATS.get();
   }

   private static int getStatValue(Player player, String stat) {
      Integer managerValue = getStatValueFromProgressionManager(player, stat);
      if (managerValue != null) {
         // A manager value below zero is read as 0.
         return Math.max(0, managerValue.intValue());
      }

      // Fall back to the persisted player NBT
      CompoundTag root = getForgePersistentData(player);
      if (root != null && root.m_128441_(FORGE_PERSISTED_PLAYER_TAG)) {
         CompoundTag persisted = root.m_128469_(FORGE_PERSISTED_PLAYER_TAG);
         if (!persisted.m_128441_(PROGRESSION_ROOT_TAG)) {
            return 0;
         }
         CompoundTag progression = persisted.m_128469_(PROGRESSION_ROOT_TAG);
         // The fallback reads the mapped key, so "strength" is looked up under str. An unknown
         // stat name is read under its own lowercased name.
         return Math.max(0, progression.m_128451_(mapStatKey(stat)));
      }

      return 0;
   }

   // Reads the stat from the progression manager via reflection; null if unavailable or unknown stat
   private static Integer getStatValueFromProgressionManager(Player player, String stat) {
      try {
         Class<?> managerClass = Class.forName("net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager");
         Object data = managerClass.getMethod("get", Player.class).invoke(null, player);
         if (data == null) {
            return null;
         }

         Class<?> progressionStatClass = Class.forName("net.zalmevel.gabeupsp.forge.progression.ProgressionStat");
         // Example: "Dexterity" is lowercased in the constructor to dexterity, mapped to dex, then
         // uppercased to DEX for the enum lookup.
         String enumName = mapStatKey(stat).toUpperCase(Locale.ROOT);
         @SuppressWarnings({"rawtypes", "unchecked"})
         Object enumValue = Enum.valueOf(progressionStatClass.asSubclass(Enum.class), enumName);

         // getStat is resolved by its parameter type, which is the enum class loaded above.
         Object value = data.getClass().getMethod("getStat", progressionStatClass).invoke(data, enumValue);
         if (!(value instanceof Integer i)) {
            return null;
         }

         return i;
      } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
         return null;
      }
   }

   private static String mapStatKey(String stat) {
      return switch (stat) {
         case "str", "strength" -> "str";
         case "dex", "dexterity" -> "dex";
         case "con", "constitution" -> "con";
         case "agi", "agility" -> "agi";
         case "foc", "focus" -> "foc";
         case "wil", "will", "willpower" -> "wil";
         // Unrecognised keys pass through unchanged.
         default -> stat;
      };
   }

   private static CompoundTag getForgePersistentData(Player player) {
      try {
         // This is the same reflective lookup the alignment and level conditions use. Any failure
         // gives null, and the stat then reads as 0.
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
      public static final PalladiumProperty<String> STAT = new StringProperty("stat")
         .configurable("Stat key to check: str, dex, con, agi, foc, wil.");
      public static final PalladiumProperty<Integer> MIN_VALUE = new IntegerProperty("min_value")
         .configurable("Minimum required stat value.");

      public Serializer() {
         this.withProperty(STAT, "str");
         // By default the condition requires str of at least 1.
         this.withProperty(MIN_VALUE, 1);
      }

      public ConditionEnvironment getContextEnvironment() {
         return ConditionEnvironment.DATA;
      }

      public Condition make(JsonObject json) {
         return new HasStatsCondition(this.getProperty(json, STAT), this.getProperty(json, MIN_VALUE));
      }

      public String getDocumentationDescription() {
         return "Checks if a GabeUpSP progression stat is at least a configured minimum value.";
      }
   }
}
