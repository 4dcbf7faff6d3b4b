/*
 * Seeds each chunk with NTH ore. For each of two veins it tries up to 64 random centres inside the
 * origin's 16×16 chunk between Y -64 and 64, clamped to the world's build range. If no attempt
 * converts a block, it scans the chunk for the first replaceable block instead. placeVein and
 * fallbackSingle both send every write through replaceIfValid, which turns two host block kinds
 * into DEEPSLATE_NTH_ORE and four others into NTH_ORE. The feature reports success when at least
 * one block was converted.
 */
package net.zalmevel.gabeupsp.forge.worldgen;

import com.mojang.serialization.Codec;

import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class NthGuaranteedOreFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Two veins per chunk of 1 to 2 blocks each, with 64 random centres tried per vein; MIN_Y and
     * MAX_Y are further clamped against the world's limits.
     */
    private static final int GUARANTEED_VEINS = 2;
    private static final int VEIN_MIN = 1;
    private static final int VEIN_MAX = 2;
    private static final int TRY_PER_VEIN = 64;
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 64;

    public NthGuaranteedOreFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        // Clearing the low four bits rounds down to the chunk corner, negatives included: x 37
        // gives 32..47 and x -5 gives -16..-1, keeping every write inside the origin's chunk.
        int chunkMinX = origin.m_123341_() & ~15;
        int chunkMinZ = origin.m_123343_() & ~15;
        int chunkMaxX = chunkMinX + 15;
        int chunkMaxZ = chunkMinZ + 15;
        int minY = Math.max(MIN_Y, level.m_141937_());
        // The top build limit is exclusive, hence the minus 1.
        int maxY = Math.min(MAX_Y, level.m_151558_() - 1);
        boolean placedAny = false;

        for (int veinNum = 0; veinNum < GUARANTEED_VEINS; veinNum++) {
            boolean placedThisVein = false;
            for (int attempt = 0; attempt < TRY_PER_VEIN; attempt++) {
                int x = chunkMinX + random.m_188503_(16);
                int y = Mth.m_216271_(random, minY, maxY);
                int z = chunkMinZ + random.m_188503_(16);

                // The first attempt that converts any block ends this vein's search; an attempt
                // whose blocks all fall out of bounds or hit non-host blocks just counts as a
                // miss.
                if (placeVein(level, random, new BlockPos(x, y, z), chunkMinX, chunkMaxX, chunkMinZ, chunkMaxZ, minY, maxY)) {
                    placedThisVein = true;
                    placedAny = true;
                    break;
                }
            }

            // Safety fallback: guarantee at least one block per requested vein if replaceable candidates exist.
            if (!placedThisVein) {
                // A later fallback would scan the same layers and fail too, so the loop stops.
                if (!fallbackSingle(level, chunkMinX, chunkMaxX, chunkMinZ, chunkMaxZ, minY, maxY)) {
                    break;
                }
                placedAny = true;
            }
        }

        return placedAny;
    }

    private static boolean placeVein(WorldGenLevel level, RandomSource random, BlockPos center,
                                     int chunkMinX, int chunkMaxX, int chunkMinZ, int chunkMaxZ,
                                     int minY, int maxY) {
        // A vein is 1 or 2 blocks, each offset at most one step from the centre on every axis, so
        // the centre itself may stay unchanged.
        int size = Mth.m_216271_(random, VEIN_MIN, VEIN_MAX);
        boolean placedAny = false;

        for (int i = 0; i < size; i++) {
            int x = center.m_123341_() + (random.m_188503_(3) - 1);
            int y = center.m_123342_() + (random.m_188503_(3) - 1);
            int z = center.m_123343_() + (random.m_188503_(3) - 1);
            // Offsets can push a block into a neighbouring chunk or past the Y range; such blocks
            // are skipped, not moved back, so a vein can place nothing.
            if (x < chunkMinX || x > chunkMaxX || z < chunkMinZ || z > chunkMaxZ || y < minY || y > maxY) {
                continue;
            }

            // |= keeps the flag true once any block converts without stopping the loop.
            placedAny |= replaceIfValid(level, new BlockPos(x, y, z));
        }

        return placedAny;
    }

    private static boolean fallbackSingle(WorldGenLevel level, int chunkMinX, int chunkMaxX, int chunkMinZ, int chunkMaxZ,
                                          int minY, int maxY) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans every second layer from the bottom and converts only the first host block found;
        // that block is now ore and no longer matches, so a second call moves on to the next
        // candidate, and odd-offset layers are never checked.
        for (int y = minY; y <= maxY; y += 2) {
            for (int x = chunkMinX; x <= chunkMaxX; x++) {
                for (int z = chunkMinZ; z <= chunkMaxZ; z++) {
                    // One mutable position is reused for all 256 columns of each layer rather than
                    // allocating a BlockPos per step.
                    cursor.m_122178_(x, y, z);
                    if (replaceIfValid(level, cursor)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean replaceIfValid(WorldGenLevel level, BlockPos pos) {
        BlockState current = level.m_8055_(pos);
        // The result of the block write decides whether the conversion counts as placed.
        if (current.m_60713_(Blocks.f_152550_) || current.m_60713_(Blocks.f_152496_)) {
            return level.m_7731_(pos, ModBlocks.DEEPSLATE_NTH_ORE.get().m_49966_(), 2);
        }

        if (current.m_60713_(Blocks.f_50069_) || current.m_60713_(Blocks.f_50122_)
                || current.m_60713_(Blocks.f_50228_) || current.m_60713_(Blocks.f_50334_)) {
            return level.m_7731_(pos, ModBlocks.NTH_ORE.get().m_49966_(), 2);
        }

        // Any other block is left untouched and reported as not placed.
        return false;
    }
}
