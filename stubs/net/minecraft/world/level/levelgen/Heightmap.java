// Stand-in for Minecraft 1.20.1's Heightmap (only what gabeupsp uses).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.m_60795_()),
        MOTION_BLOCKING(s -> s.m_280555_() || !s.m_60819_().m_76178_()),
        /**
         * Same test as MOTION_BLOCKING here, while Minecraft also excludes leaves.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> s.m_280555_() || !s.m_60819_().m_76178_());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> m_64299_() {
            return isOpaque;
        }
    }
}
