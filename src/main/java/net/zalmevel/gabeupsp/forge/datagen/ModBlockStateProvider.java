/*
 * Generates blockstate and model data for three of the mod's blocks: the two benches reuse
 * existing hand-made models in horizontalBlock, and the meteor core block gets a generated cube
 * model that uses one texture on every face.
 */
package net.zalmevel.gabeupsp.forge.datagen;

import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.minecraft.data.PackOutput;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ModBlockStateProvider extends BlockStateProvider {
    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, "gabeupsp", exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        // getExistingFile needs these model files to already exist, and horizontalBlock rotates
        // the model for each horizontal direction.
        this.horizontalBlock(ModBlocks.MICROSCOPE_BENCH.get(), models().getExistingFile(modLoc("block/microscope_bench")));
        this.horizontalBlock(ModBlocks.SYNTHESIZER_BENCH.get(), models().getExistingFile(modLoc("block/synthesizer_bench")));
        this.simpleBlock(ModBlocks.DIONESIUM_METEOR_CORE_BLOCK.get(), models().cubeAll("dionesium_meteor_core_block", modLoc("block/dionesium_core_block")));
    }
}
