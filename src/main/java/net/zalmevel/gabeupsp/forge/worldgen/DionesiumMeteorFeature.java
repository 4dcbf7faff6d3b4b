/*
 * Stamps the gabeupsp:dionesium_meteor structure template a few blocks below the surface at the
 * feature origin's column. It skips placement when that depth lies at the edge of the world's
 * vertical range or when the template cannot be loaded. Otherwise it places the template with a
 * random rotation and no mirroring.
 */
package net.zalmevel.gabeupsp.forge.worldgen;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class DionesiumMeteorFeature extends Feature<NoneFeatureConfiguration> {
    private static final ResourceLocation TEMPLATE_ID = new ResourceLocation("gabeupsp", "dionesium_meteor");
    private static final int BELOW_SURFACE_OFFSET = 3;

    public DionesiumMeteorFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        int x = origin.m_123341_();
        int z = origin.m_123343_();
        // The generation heightmap gives the first Y above the top block, so subtracting 1 lands
        // on the top block; height 70 gives surfaceY 69 and targetY 66.
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        int targetY = surfaceY - BELOW_SURFACE_OFFSET;

        // Rejects targets within one block of either build limit; with a floor of -64, a targetY
        // of -63 or lower is refused.
        if (targetY <= level.m_141937_() + 1 || targetY >= level.m_151558_() - 1) {
            return false;
        }

        StructureTemplateManager manager = level.m_6018_().m_215082_();
        Optional<StructureTemplate> optionalTemplate = manager.m_230407_(TEMPLATE_ID);
        // A template that can't be found reports failure instead of placing anything.
        if (optionalTemplate.isEmpty()) {
            return false;
        }

        BlockPos placePos = new BlockPos(x, targetY, z);
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74379_(Rotation.m_221990_(random))
                .m_74377_(Mirror.NONE);

        // The same placePos serves as both position and rotation pivot, and the placement result
        // becomes the feature's success flag.
        return optionalTemplate.get().m_230328_(level, placePos, placePos, settings, random, 2);
    }
}
