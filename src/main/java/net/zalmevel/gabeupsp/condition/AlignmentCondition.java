/*
 * A Palladium condition that passes only for a player whose alignment, clamped to -100..100, falls
 * in a configured window and matches an optional tier. The nested Serializer reads min_alignment,
 * max_alignment and tier from JSON and builds the condition. On every active() call the alignment
 * is looked up again: first from the progression manager through reflection, then from the
 * player's persistent NBT, and 0 if neither gives a value. Entities that are not players never
 * pass.
 */
package net.zalmevel.gabeupsp.condition;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.StringProperty;

public class AlignmentCondition extends Condition {
   private static final String ROOT_TAG = "gabeupsp_progression";
   private static final String ALIGNMENT_TAG = "alignment";
   private static final String FORGE_PERSISTED_PLAYER_TAG = "PlayerPersisted";
   /**
    * These bounds are used for clamping the configured window and also for any alignment read from
    * the manager or from NBT.
    */
   private static final int ALIGNMENT_MIN = -100;
   private static final int ALIGNMENT_MAX = 100;
   private final int minAlignment;
   private final int maxAlignment;
   private final String tier;

   public AlignmentCondition(int minAlignment, int maxAlignment, String tier) {
      // Out-of-range settings are clamped, so a min of -500 becomes -100. The two bounds are not
      // put in order here; active() handles that.
      this.minAlignment = AlignmentCondition.clamp(minAlignment, ALIGNMENT_MIN, ALIGNMENT_MAX);
      this.maxAlignment = AlignmentCondition.clamp(maxAlignment, ALIGNMENT_MIN, ALIGNMENT_MAX);
      // A null tier means no tier filter. Other values are lowercased with Locale.ROOT, so "Good"
      // and "GOOD" both reach the good case.
      this.tier = tier == null ? "any" : tier.toLowerCase(Locale.ROOT);
   }

   public boolean active(DataContext context) {
      LivingEntity entity = context.getLivingEntity();
      if (entity instanceof Player player) {
         int alignment = AlignmentCondition.getAlignment(player);
         // Taking the min and max of the two bounds lets a reversed window still work: min 50 and
         // max -20 give the window -20..50.
         int min = Math.min(this.minAlignment, this.maxAlignment);
         int max = Math.max(this.minAlignment, this.maxAlignment);
         if (alignment >= min && alignment <= max) {
            // Tiers: evil <= -25, neutral between, good >= 25
            return switch (this.tier) {
               // An empty tier string also passes, so only the numeric window applies.
               case "", "any" -> true;
               case "evil" -> alignment <= -25;
               // Example: alignment 30 with the default window and tier neutral fails, because 30
               // is not below 25.
               case "neutral" -> alignment > -25 && alignment < 25;
               case "good" -> alignment >= 25;
               // An unknown tier such as "chaotic" makes the condition fail even when the
               // alignment is inside the window.
               default -> false;
            };
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public ConditionSerializer getSerializer() {
      return ModConditions.ALIGNMENT.get();
   }

   private static int getAlignment(Player player) {
      // A manager value takes priority over NBT and is clamped the same way.
      Integer managerAlignment = getAlignmentFromProgressionManager(player);
      if (managerAlignment != null) {
         return clamp(managerAlignment, ALIGNMENT_MIN, ALIGNMENT_MAX);
      }
      // Fall back to the persisted player NBT
      CompoundTag root = getForgePersistentData(player);
      // This NBT path runs only when reflection gives no value. If any step along it fails, the
      // result is 0.
      if (root != null && root.m_128441_(FORGE_PERSISTED_PLAYER_TAG)) {
         CompoundTag persisted = root.m_128469_(FORGE_PERSISTED_PLAYER_TAG);
         if (!persisted.m_128441_(ROOT_TAG)) {
            return 0;
         }
         // The alignment value is read from the progression compound and clamped before it is
         // returned.
         int value = persisted.m_128469_(ROOT_TAG).m_128451_(ALIGNMENT_TAG);
         return clamp(value, ALIGNMENT_MIN, ALIGNMENT_MAX);
      }
      return 0;
   }

   // Reads the alignment from the progression manager via reflection; null if unavailable
   private static Integer getAlignmentFromProgressionManager(Player player) {
      try {
         // The manager class is looked up by name on every call. If it cannot be loaded, the
         // exception is caught below and the caller falls back to NBT.
         Class<?> managerClass = Class.forName("net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager");
         // get is invoked with a null receiver, so it is called as a static method that takes the
         // player.
         Object data = managerClass.getMethod("get", Player.class).invoke(null, player);
         if (data == null) {
            return null;
         }
         Object value = data.getClass().getMethod("getAlignment").invoke(data);
         // Any result that is not an Integer, including null, is treated as unavailable.
         if (!(value instanceof Integer i)) {
            return null;
         }
         return i;
      } catch (ReflectiveOperationException ignored) {
         return null;
      }
   }

   private static CompoundTag getForgePersistentData(Player player) {
      try {
         // getPersistentData is found by name on the player's runtime class. If it is absent or
         // returns something other than a CompoundTag, this method returns null and the alignment
         // falls back to 0.
         Object result = player.getClass().getMethod("getPersistentData").invoke(player);
         if (!(result instanceof CompoundTag tag)) {
            return null;
         }
         return tag;
      } catch (ReflectiveOperationException ignored) {
         return null;
      }
   }

   private static int clamp(int value, int min, int max) {
      return Math.max(min, Math.min(max, value));
   }

   /**
    * With the defaults (the full -100..100 window and tier any), an unconfigured condition accepts
    * every player.
    */
   public static class Serializer extends ConditionSerializer {
      public static final PalladiumProperty<Integer> MIN_ALIGNMENT = new IntegerProperty("min_alignment")
         .configurable("Minimum alignment value (-100 to 100).");
      public static final PalladiumProperty<Integer> MAX_ALIGNMENT = new IntegerProperty("max_alignment")
         .configurable("Maximum alignment value (-100 to 100).");
      public static final PalladiumProperty<String> TIER = new StringProperty("tier")
         .configurable("Optional tier filter: evil, neutral, good, or any.");

      public Serializer() {
         this.withProperty(MIN_ALIGNMENT, ALIGNMENT_MIN);
         this.withProperty(MAX_ALIGNMENT, ALIGNMENT_MAX);
         this.withProperty(TIER, "any");
      }

      public Condition make(JsonObject json) {
         return new AlignmentCondition(this.getProperty(json, MIN_ALIGNMENT), this.getProperty(json, MAX_ALIGNMENT), this.getProperty(json, TIER));
      }

      public String getDocumentationDescription() {
         return "Checks the player's GabeUpSP alignment value and/or tier (evil, neutral, good).";
      }
   }
}
