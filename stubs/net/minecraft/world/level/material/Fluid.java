// Stand-in for Minecraft 1.20.1's Fluid (only what gabeupsp uses).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.fluids.FluidType;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> f_76107_;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        m_7180_(builder);
        this.f_76107_ = builder.m_61101_(FluidState::new);
        m_76142_(f_76107_.m_61090_());
    }

    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    protected final void m_76142_(FluidState state) {
        this.defaultFluidState = state;
    }

    public final FluidState m_76145_() {
        return defaultFluidState;
    }

    public StateDefinition<Fluid, FluidState> m_76144_() {
        return f_76107_;
    }

    public abstract boolean m_7444_(FluidState state);

    public abstract int m_7430_(FluidState state);

    protected abstract BlockState m_5804_(FluidState state);

    public abstract FluidType getFluidType();

    @Override
    public String toString() {
        Object id = BuiltInRegistries.f_257020_.m_7981_(this);
        return "Fluid{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
