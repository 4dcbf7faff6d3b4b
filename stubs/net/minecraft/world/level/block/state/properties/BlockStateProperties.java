// Stand-in for Minecraft 1.20.1's BlockStateProperties (only what gabeupsp uses).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156003_("facing", Direction.Plane.HORIZONTAL);
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);
    public static final IntegerProperty f_61409_ = IntegerProperty.m_61631_("age", 0, 7);

    private BlockStateProperties() {
    }
}
