/*
 * Collects the mod's block entity types in a DeferredRegister under the "gabeupsp" namespace. Each
 * type is built lazily from an entity constructor and its matching block from ModBlocks. register
 * must be called with the mod event bus for the types to be created. MICROSCOPE_BENCH.get() is
 * what the entity constructor and the block's ticker rely on.
 */
package net.zalmevel.gabeupsp.forge.block.entity;

import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "gabeupsp");

	public static final RegistryObject<BlockEntityType<MicroscopeBenchBlockEntity>> MICROSCOPE_BENCH =
		BLOCK_ENTITIES.register("microscope_bench", () -> BlockEntityType.Builder.m_155273_(
		MicroscopeBenchBlockEntity::new, ModBlocks.MICROSCOPE_BENCH.get()).m_58966_(null));

	public static final RegistryObject<BlockEntityType<SynthesizerBenchBlockEntity>> SYNTHESIZER_BENCH =
		BLOCK_ENTITIES.register("synthesizer_bench", () -> BlockEntityType.Builder.m_155273_(
		SynthesizerBenchBlockEntity::new, ModBlocks.SYNTHESIZER_BENCH.get()).m_58966_(null));

	private ModBlockEntities() {
	}

	public static void register(IEventBus eventBus) {
		BLOCK_ENTITIES.register(eventBus);
	}
}
