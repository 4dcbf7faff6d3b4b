// Stand-in for Minecraft 1.20.1's DimensionType (only what gabeupsp uses).
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public record DimensionType(OptionalLong f_63854_, boolean f_223549_, int f_156647_, int f_156648_) {
    public static final DimensionType OVERWORLD = new DimensionType(OptionalLong.empty(), true, -64, 384);
    public static final DimensionType NETHER = new DimensionType(OptionalLong.of(18000L), false, 0, 256);
    public static final DimensionType END = new DimensionType(OptionalLong.of(6000L), false, 0, 256);

    public boolean m_63967_() {
        return f_63854_.isPresent();
    }
}
