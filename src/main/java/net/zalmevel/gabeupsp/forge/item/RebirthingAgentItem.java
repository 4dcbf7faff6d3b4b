/*
 * Drinkable item that resets the current progression profile. Using it only starts the drink
 * animation. When the use duration finishes, the server calls
 * PlayerProgressionManager.respecCurrentProfile, reports how many skill points it refunded and,
 * for non-creative players, consumes the single-item stack.
 */
package net.zalmevel.gabeupsp.forge.item;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class RebirthingAgentItem extends Item {
    /**
     * Use duration in ticks; at 20 ticks per second this is 1.6 seconds of drinking.
     */
    private static final int DRINK_DURATION_TICKS = 32;

    public RebirthingAgentItem(Properties properties) {
        // Limits the stack size to 1 before the properties are passed to the superclass.
        super(properties.m_41487_(1));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return DRINK_DURATION_TICKS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        player.m_6672_(usedHand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        if (livingEntity instanceof ServerPlayer serverPlayer) {
            int refunded = PlayerProgressionManager.respecCurrentProfile(serverPlayer);
            serverPlayer.m_213846_(Component.m_237113_("Rebirthing complete. Refunded " + refunded + " skill point(s)."));
        }
        // Creative players, who have the instant-build flag, keep the item.
        if (livingEntity instanceof Player player && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack;
    }
}
