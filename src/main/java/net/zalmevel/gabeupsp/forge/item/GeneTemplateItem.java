/*
 * Grants one extra race roll when used. On the server it reads the player's roll count from
 * RaceRollManager, stores it back plus one, opens the roll screen, sends a chat confirmation and
 * consumes one item unless the player is in creative mode. On the client it changes nothing and
 * passes.
 */
package net.zalmevel.gabeupsp.forge.item;

import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GeneTemplateItem extends Item {
    public GeneTemplateItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        if (player instanceof ServerPlayer serverPlayer) {
            int currentRolls = RaceRollManager.getRolls(serverPlayer);
            // Read-modify-write of the stored count, for example 2 becomes 3. It runs before
            // openRolls so the new count is already saved when the screen is opened.
            RaceRollManager.setRolls(serverPlayer, currentRolls + 1);
            RaceRollManager.openRolls(serverPlayer);
            serverPlayer.m_213846_(Component.m_237113_("Genetic roll gained (+1)."));
            // The instant-build ability flag is set in creative mode, so creative players keep the
            // stack.
            if (!serverPlayer.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            // Success is reported only on the server path; the client side returns pass.
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
