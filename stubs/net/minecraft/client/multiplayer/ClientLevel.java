// Stand-in for Minecraft 1.20.1's ClientLevel (only what gabeupsp uses).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final Level serverLevel;
    private final RecipeManager recipeManager;
    private final Scoreboard scoreboard = new Scoreboard();

    public ClientLevel(Level serverLevel, RecipeManager recipeManager) {
        super(serverLevel.m_46472_(), true);
        this.serverLevel = serverLevel;
        this.recipeManager = recipeManager;
    }

    /**
     * This stub reads blocks straight from the wrapped server level, unlike Minecraft's client
     * level, which holds its own chunks filled from server packets.
     */
    @Override
    protected BlockState terrain(BlockPos pos) {
        return serverLevel.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity blockEntity = super.m_7702_(pos);
        BlockState state = m_8055_(pos);
        if (blockEntity != null && !blockEntity.m_58903_().m_155262_(state)) {
            m_46747_(pos);
            blockEntity = null;
        }
        if (blockEntity == null && state.m_60734_() instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                m_151523_(blockEntity);
            }
        }
        return blockEntity;
    }

    @Override
    public RecipeManager m_7465_() {
        return recipeManager;
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public Scoreboard m_6188_() {
        return scoreboard;
    }
}
