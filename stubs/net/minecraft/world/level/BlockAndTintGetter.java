// Stand-in for Minecraft 1.20.1's BlockAndTintGetter (only what gabeupsp uses).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAndTintGetter extends BlockGetter {
    /**
     * Scans blocks above; the game compares sky light instead.
     */
    default boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_(); y < m_151558_(); y++) {
            BlockState state = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (!state.m_60795_() && (state.m_60815_() || !state.m_60819_().m_76178_())) {
                return false;
            }
        }
        return true;
    }
}
