/*
 * Declares the mod's blocks through one Forge DeferredRegister under the gabeupsp namespace. Each
 * constant holds a supplier that Forge calls only when the block registry is built, and register
 * must be called with the mod event bus for that to happen. ModItems wraps several of these blocks
 * in BlockItems and reads them with get(), which depends on blocks being registered before items.
 */
package net.zalmevel.gabeupsp.forge.registry;

import net.zalmevel.gabeupsp.forge.block.custom.DionesiumMeteorCoreBlock;
import net.zalmevel.gabeupsp.forge.block.custom.MicroscopeBenchBlock;
import net.zalmevel.gabeupsp.forge.block.custom.SynthesizerBenchBlock;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    private ModBlocks() {
    }

    /**
     * Created with the namespace, so every entry's id becomes gabeupsp:<name>.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "gabeupsp");

    /**
     * The two bench blocks use identical property chains, so a change meant for both must be made
     * in both places.
     */
    public static final RegistryObject<Block> MICROSCOPE_BENCH = BLOCKS.register("microscope_bench",
            () -> new MicroscopeBenchBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)
                    .m_60918_(SoundType.f_56743_).m_60955_()));

    public static final RegistryObject<Block> SYNTHESIZER_BENCH = BLOCKS.register("synthesizer_bench",
            () -> new SynthesizerBenchBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)
                    .m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * These ore blocks drop experience drawn from a UniformInt built from 3 and 7. The stone and
     * deepslate variants differ in map color, sound and the first value passed to m_60913_ (3.0
     * against 4.5).
     */
    public static final RegistryObject<Block> NTH_ORE = BLOCKS.register("nth_ore",
            () -> new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
                    .m_60913_(3.0F, 3.0F).m_60999_().m_60918_(SoundType.f_56742_), UniformInt.m_146622_(3, 7)));

    public static final RegistryObject<Block> DEEPSLATE_NTH_ORE = BLOCKS.register("deepslate_nth_ore",
            () -> new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283875_)
                    .m_60913_(4.5F, 3.0F).m_60999_().m_60918_(SoundType.f_154677_), UniformInt.m_146622_(3, 7)));

    /**
     * The function passed to m_60953_ reads the ACTIVE property of each state and gives 15 when it
     * is true and 0 otherwise, so the value follows the block's state rather than being fixed.
     */
    public static final RegistryObject<Block> DIONESIUM_METEOR_CORE_BLOCK = BLOCKS.register("dionesium_meteor_core_block",
            () -> new DionesiumMeteorCoreBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                    .m_60913_(5.0F, 6.0F).m_60999_().m_60918_(SoundType.f_56743_)
                    .m_60953_(state -> state.m_61143_(DionesiumMeteorCoreBlock.ACTIVE) ? 15 : 0)));

    /**
     * Must run during mod construction. Entries are created lazily, so calling get() on any of
     * these RegistryObjects before the registry event fires fails.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
