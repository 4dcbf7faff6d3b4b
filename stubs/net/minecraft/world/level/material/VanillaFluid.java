// Stand-in for Minecraft 1.20.1's WaterFluid and LavaFluid, merged (only what gabeupsp uses).
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.fluids.FluidType;

/**
 * Unlike the real WaterFluid and LavaFluid, this takes its partner fluids, block and type from
 * suppliers, and it stores the bucket supplier without ever returning it.
 */
abstract class VanillaFluid extends FlowingFluid {
    private final Supplier<Fluid> source;
    private final Supplier<Fluid> flowing;
    private final Supplier<Item> bucket;
    private final Supplier<Block> block;
    private final FluidType type;

    VanillaFluid(Supplier<Fluid> source, Supplier<Fluid> flowing, Supplier<Item> bucket, Supplier<Block> block, FluidType type) {
        this.source = source;
        this.flowing = flowing;
        this.bucket = bucket;
        this.block = block;
        this.type = type;
    }

    public Fluid m_5615_() {
        return flowing.get();
    }

    public Fluid m_5613_() {
        return source.get();
    }

    protected BlockState m_5804_(FluidState state) {
        return block.get().m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }

    public FluidType getFluidType() {
        return type;
    }

    static final class Source extends VanillaFluid {
        Source(Supplier<Fluid> source, Supplier<Fluid> flowing, Supplier<Item> bucket, Supplier<Block> block, FluidType type) {
            super(source, flowing, bucket, block, type);
        }

        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            builder.m_61104_(f_75947_);
        }

        public boolean m_7444_(FluidState state) {
            return true;
        }

        public int m_7430_(FluidState state) {
            return 8;
        }
    }

    static final class Flowing extends VanillaFluid {
        Flowing(Supplier<Fluid> source, Supplier<Fluid> flowing, Supplier<Item> bucket, Supplier<Block> block, FluidType type) {
            super(source, flowing, bucket, block, type);
        }

        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            builder.m_61104_(f_75947_, f_75948_);
        }

        public boolean m_7444_(FluidState state) {
            return false;
        }

        public int m_7430_(FluidState state) {
            return state.m_61143_(f_75948_);
        }
    }
}
