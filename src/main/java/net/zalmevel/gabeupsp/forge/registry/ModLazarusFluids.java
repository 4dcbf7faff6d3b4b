/*
 * Registers a custom fluid under the "gabeupheroes" namespace through four deferred registers: a
 * fluid type, a source and a flowing fluid, a liquid block and a bucket item. Every entry is built
 * by a supplier, so the entries can refer to each other through their RegistryObject fields before
 * any of them exists. createFluidProperties ties the source, the flowing fluid, the bucket and the
 * block to one shared fluid type. The client extension reuses the vanilla water textures and
 * recolors them with one constant tint. register must be given the mod event bus, or none of the
 * suppliers ever run.
 */
package net.zalmevel.gabeupsp.forge.registry;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the Lazarus fluid, its block and its bucket.
 */
public final class ModLazarusFluids {

	public static final String NAMESPACE = "gabeupheroes";
	/**
	 * ARGB tint returned by each tint getter below, so the bucket contents, stacks and placed
	 * fluid all get the same color; the leading 0xFF byte makes it fully opaque.
	 */
	private static final int LAZARUS_TINT = 0xFF27C90A;
	public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, NAMESPACE);
	public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, NAMESPACE);
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, NAMESPACE);
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, NAMESPACE);

	/**
	 * The anonymous FluidType subclass exists only to override initializeClient; density and
	 * viscosity are both set to 1000.
	 */
	public static final RegistryObject<FluidType> LAZARUS_FLUID_TYPE = FLUID_TYPES.register("lazarus_fluid", () -> new FluidType(FluidType.Properties.create()
			.density(1000)
			.viscosity(1000)) {

		@Override
		public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
            // Each texture getter, with or without a FluidStack, returns the same vanilla water
            // sprite, so the color comes entirely from LAZARUS_TINT.
            consumer.accept(new IClientFluidTypeExtensions() {
				private static final ResourceLocation STILL = new ResourceLocation("minecraft", "block/water_still");
				private static final ResourceLocation FLOW = new ResourceLocation("minecraft", "block/water_flow");
				private static final ResourceLocation OVERLAY = new ResourceLocation("minecraft", "block/water_overlay");

				@Override
				public ResourceLocation getStillTexture() {
					return STILL;
				}

				@Override
				public ResourceLocation getFlowingTexture() {
					return FLOW;
				}

				@Override
				public ResourceLocation getOverlayTexture() {
					return OVERLAY;
				}

				@Override
				public int getTintColor() {
					return LAZARUS_TINT;
				}

				@Override
				public int getTintColor(FluidStack stack) {
					return LAZARUS_TINT;
				}

				@Override
				public int getTintColor(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
					return LAZARUS_TINT;
				}

				@Override
				public ResourceLocation getStillTexture(FluidStack stack) {
					return STILL;
				}

				@Override
				public ResourceLocation getFlowingTexture(FluidStack stack) {
					return FLOW;
				}

				@Override
				public ResourceLocation getOverlayTexture(FluidStack stack) {
					return OVERLAY;
				}
			});
		}
	});

	/**
	 * The source and the flowing fluid each get their own Properties from createFluidProperties,
	 * but both name the same type, source and flowing entries, so each treats the other as the
	 * same fluid.
	 */
	public static final RegistryObject<FlowingFluid> LAZARUS_FLUID = FLUIDS.register("lazarus_fluid", () -> new ForgeFlowingFluid.Source(createFluidProperties()));
	public static final RegistryObject<FlowingFluid> FLOWING_LAZARUS_FLUID = FLUIDS.register("flowing_lazarus_fluid", () -> new ForgeFlowingFluid.Flowing(createFluidProperties()));
	/**
	 * The block and the bucket both take the LAZARUS_FLUID RegistryObject instead of a resolved
	 * fluid, so they can be built without depending on which registry is filled first.
	 */
	public static final RegistryObject<LiquidBlock> LAZARUS_FLUID_BLOCK = BLOCKS.register("lazarus_fluid", () -> new LiquidBlock(LAZARUS_FLUID, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_222994_()));
	public static final RegistryObject<net.minecraft.world.item.Item> LAZARUS_FLUID_BUCKET = ITEMS.register("lazarus_fluid_bucket", () -> new BucketItem(LAZARUS_FLUID, new net.minecraft.world.item.Item.Properties()
			.m_41495_(Items.f_42446_)
			.m_41487_(1)));

	private ModLazarusFluids() {
	}

	/**
	 * Builds a new Properties on each call and reads the RegistryObjects lazily. Each block of
	 * spread lowers the level by 1, updates run every 5 ticks, and the flowing fluid looks up to 4
	 * blocks ahead for a downward slope.
	 */
	private static ForgeFlowingFluid.Properties createFluidProperties() {
		return new ForgeFlowingFluid.Properties(LAZARUS_FLUID_TYPE, LAZARUS_FLUID, FLOWING_LAZARUS_FLUID)
				.bucket(LAZARUS_FLUID_BUCKET)
				.block(LAZARUS_FLUID_BLOCK)
				.slopeFindDistance(4)
				.levelDecreasePerBlock(1)
				.tickRate(5)
				.explosionResistance(100.0f);
	}

	/**
	 * Call this once during mod setup with the mod event bus; each DeferredRegister must be
	 * attached, or its RegistryObjects above stay empty.
	 */
	public static void register(IEventBus eventBus) {
		FLUID_TYPES.register(eventBus);
		FLUIDS.register(eventBus);
		BLOCKS.register(eventBus);
		ITEMS.register(eventBus);
	}
}
