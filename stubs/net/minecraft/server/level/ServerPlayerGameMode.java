// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (only what gabeupsp uses).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.f_9245_ = player;
    }

    public boolean m_9280_(BlockPos pos) {
        Level level = f_9245_.m_9236_();
        BlockState state = level.m_8055_(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, f_9245_);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        boolean harvest = !f_9245_.m_7500_() && (!state.m_60834_() || f_9245_.m_21205_().m_41735_(state));
        var blockEntity = level.m_7702_(pos);
        if (!level.m_7471_(pos, false)) {
            return false;
        }
        // In this stub, drops come straight from Block.dropResources, so the held tool takes no
        // wear and the block's own player-destroy logic is skipped, unlike Minecraft.
        if (harvest) {
            net.minecraft.world.level.block.Block.m_49881_(state, level, pos, blockEntity, f_9245_, f_9245_.m_21205_());
            if (event.getExpToDrop() > 0 && level instanceof ServerLevel serverLevel) {
                net.minecraft.world.entity.ExperienceOrb.m_147082_(serverLevel, net.minecraft.world.phys.Vec3.m_82512_(pos), event.getExpToDrop());
            }
        }
        return true;
    }

    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.m_5833_()) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        ItemStack out = result.m_19095_();
        if (out != stack || out.m_41619_()) {
            player.m_21008_(hand, out.m_41619_() ? ItemStack.f_41583_ : out);
        }
        return result.m_19089_();
    }

    /**
     * Unlike Minecraft, this stub does not check for spectators or item cooldowns before the block
     * and item are used.
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.m_8055_(hit.m_82425_());
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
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
