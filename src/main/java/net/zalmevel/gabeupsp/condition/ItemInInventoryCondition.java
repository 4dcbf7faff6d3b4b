/*
 * A Palladium condition that passes when a player holds at least one stack of a configured item.
 * The id is resolved through the item registry on every active() call. If the lookup returns null
 * the condition fails; otherwise three slot lists of the player's inventory are searched in turn.
 * Entities that are not players never pass.
 */
package net.zalmevel.gabeupsp.condition;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionEnvironment;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationProperty;

public class ItemInInventoryCondition extends Condition {
   private final ResourceLocation itemId;

   public ItemInInventoryCondition(ResourceLocation itemId) {
      // The id is kept as given and resolved against the item registry each time the condition is
      // checked.
      this.itemId = itemId;
   }

   public boolean active(DataContext context) {
      LivingEntity entity = context.getLivingEntity();
      if (entity instanceof Player player) {
         Item item = BuiltInRegistries.f_257033_.m_7745_(this.itemId);
         // A null lookup result fails the condition without scanning the inventory.
         if (item == null) {
            return false;
         }
         return containsItem(player, item);
      } else {
         return false;
      }
   }

   public ConditionSerializer getSerializer() {
      return ModConditions.ITEM_IN_INVENTORY.get();
   }

   // Checks main inventory, armor and offhand slots
   private static boolean containsItem(Player player, Item item) {
      // Each loop returns on the first stack that passes both checks; stack sizes are never
      // compared.
      for (ItemStack stack : player.m_150109_().f_35974_) {
         if (!stack.m_41619_() && stack.m_150930_(item)) {
            return true;
         }
      }

      for (ItemStack stack : player.m_150109_().f_35976_) {
         if (!stack.m_41619_() && stack.m_150930_(item)) {
            return true;
         }
      }

      for (ItemStack stack : player.m_150109_().f_35975_) {
         if (!stack.m_41619_() && stack.m_150930_(item)) {
            return true;
         }
      }

      return false;
   }

   public static class Serializer extends ConditionSerializer {
      public static final PalladiumProperty<ResourceLocation> ITEM = new ResourceLocationProperty("item")
         .configurable("Item ID to check for in the player's inventory.");

      public Serializer() {
         // The default item is stone.
         this.withProperty(ITEM, new ResourceLocation("minecraft", "stone"));
      }

      public ConditionEnvironment getContextEnvironment() {
         return ConditionEnvironment.DATA;
      }

      public Condition make(JsonObject json) {
         return new ItemInInventoryCondition(this.getProperty(json, ITEM));
      }

      public String getDocumentationDescription() {
         return "Checks whether the player has the configured item anywhere in inventory (main, offhand, or armor).";
      }
   }
}
