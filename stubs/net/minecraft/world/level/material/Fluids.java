// Stand-in for Minecraft 1.20.1's Fluids (only what gabeupsp uses).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fluids.FluidType;

public final class Fluids {
    private static final FluidType WATER_TYPE = new FluidType(FluidType.Properties.create().density(1000).viscosity(1000));
    private static final FluidType LAVA_TYPE = new FluidType(FluidType.Properties.create().density(3000).viscosity(6000));
    public static final Fluid f_76191_ = register("empty", new EmptyFluid());
    public static final FlowingFluid f_76192_ = register("flowing_water",
            new VanillaFluid.Flowing(() -> Fluids.f_76193_, () -> Fluids.f_76192_, () -> Items.f_42447_, () -> Blocks.f_49990_, WATER_TYPE));
    public static final FlowingFluid f_76193_ = register("water",
            new VanillaFluid.Source(() -> Fluids.f_76193_, () -> Fluids.f_76192_, () -> Items.f_42447_, () -> Blocks.f_49990_, WATER_TYPE));
    public static final FlowingFluid f_76194_ = register("flowing_lava",
            new VanillaFluid.Flowing(() -> Fluids.f_76195_, () -> Fluids.f_76194_, () -> Items.f_42448_, () -> Blocks.f_49991_, LAVA_TYPE));
    public static final FlowingFluid f_76195_ = register("lava",
            new VanillaFluid.Source(() -> Fluids.f_76195_, () -> Fluids.f_76194_, () -> Items.f_42448_, () -> Blocks.f_49991_, LAVA_TYPE));

    private Fluids() {
    }

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.m_122961_(BuiltInRegistries.f_257020_, new ResourceLocation(name), fluid);
    }
}
