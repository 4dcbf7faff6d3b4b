// Stand-in for Minecraft 1.20.1's EmptyFluid (only what gabeupsp uses).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidType;

public class EmptyFluid extends Fluid {
    private static final FluidType TYPE = new FluidType(FluidType.Properties.create().density(0).viscosity(0));

    public boolean m_7444_(FluidState state) {
        return false;
    }

    public int m_7430_(FluidState state) {
        return 0;
    }

    protected BlockState m_5804_(FluidState state) {
        return Blocks.f_50016_.m_49966_();
    }

    public FluidType getFluidType() {
        return TYPE;
    }
}
