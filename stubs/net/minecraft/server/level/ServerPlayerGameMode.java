// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (only what gabeupsp uses).
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.m_8055_(hit.m_82425_());
        boolean holdingItem = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6047_() && holdingItem)) {
            InteractionResult result = state.m_60664_(level, player, hand, hit);
            if (result != InteractionResult.PASS && result != InteractionResult.FAIL) {
                return result;
            }
        }
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        return stack.m_41661_(new UseOnContext(player, hand, hit));
    }
}
