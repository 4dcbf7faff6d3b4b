/*
 * Forge event hooks through which an ability changes food use. FoodAbilityLogic decides when a
 * right-click must force the item's use and when eating is faster, and these handlers apply those
 * decisions.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.ability.FoodAbilityLogic;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class FoodOverrideEvents {
    private static final int FAST_EAT_DIVISOR = 2;

    private FoodOverrideEvents() {
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (!FoodAbilityLogic.shouldForceFoodUse(player, stack)) {
            return;
        }

        // m_6672_ is called with the event's hand, then the event is cancelled with CONSUME so the
        // default right-click handling does not also run.
        player.m_6672_(event.getHand());
        event.setCancellationResult(InteractionResult.CONSUME);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (FoodAbilityLogic.shouldFastEat(player, event.getItem())) {
            // Halves the use time by integer division with a floor of 1: 32 ticks becomes 16, and
            // 1 tick would become 0 but stays 1.
            event.setDuration(Math.max(1, event.getDuration() / FAST_EAT_DIVISOR));
        }
    }
}
