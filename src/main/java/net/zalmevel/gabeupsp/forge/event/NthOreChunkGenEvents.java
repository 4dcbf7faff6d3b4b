/*
 * Adds mod ore to newly generated chunks of one level, keyed by `Level.f_46428_`, when the chunk's
 * center column samples one of the listed biomes. `onChunkLoad` runs cheap filters first, then
 * `generateGuaranteedNthOre` seeds a `RandomSource` from `m_7328_()` and the chunk coordinates. It
 * runs three vein rounds that try random centers through `placeVeinAt`, and falls back to a
 * block-by-block scan in `fallbackPlaceSingleOre` when a round finds nothing. Each write goes
 * through `replaceIfValid`, which asks `replacementFor` for the ore state that matches the current
 * block, or null to leave it. The reflective `isNewChunk` check limits placement to chunks the
 * event marks as new.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.lang.reflect.Method;
import java.util.Set;

import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class NthOreChunkGenEvents {
    /**
     * Inclusive Y range shared by the random vein centers, the per-block bounds check in
     * `placeVeinAt` and the bottom-up fallback scan.
     */
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 64;
    private static final int GUARANTEED_VEINS_PER_CHUNK = 3;
    private static final int VEIN_SIZE_MIN = 1;
    private static final int VEIN_SIZE_MAX = 2;
    /**
     * Random center picks allowed per vein round before the round falls back to the full scan.
     */
    private static final int RANDOM_ATTEMPTS_PER_VEIN = 96;

    /**
     * Matched against the biome registry's `ResourceLocation` for each sampled position, so
     * entries must match namespace and path exactly.
     */
    private static final Set<ResourceLocation> TARGET_BIOMES = Set.of(
            new ResourceLocation("minecraft", "desert"),
            new ResourceLocation("minecraft", "savanna"),
            new ResourceLocation("minecraft", "savanna_plateau"),
            new ResourceLocation("minecraft", "windswept_savanna"),
            new ResourceLocation("minecraft", "badlands"),
            new ResourceLocation("minecraft", "wooded_badlands"),
            new ResourceLocation("minecraft", "eroded_badlands"),
            new ResourceLocation("minecraft", "lush_caves"),
            new ResourceLocation("minecraft", "dripstone_caves"),
            new ResourceLocation("minecraft", "deep_dark")
    );

    private NthOreChunkGenEvents() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Filters run cheapest first: server level, level key, the reflective newness check, then
        // biome sampling, which costs up to six biome lookups.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!level.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        if (!isNewChunk(event)) {
            return;
        }

        ChunkPos chunkPos = event.getChunk().m_7697_();
        if (!isTargetBiomeChunk(level, chunkPos)) {
            return;
        }

        generateGuaranteedNthOre(level, chunkPos);
    }

    /**
     * Each round replaces blocks around one random center, or a single block via the fallback.
     * Replaced blocks become ore, which `replacementFor` does not match, so later rounds and the
     * scan always move on to other blocks.
     */
    private static void generateGuaranteedNthOre(ServerLevel level, ChunkPos chunkPos) {
        // Deterministic per-chunk seed derived from the world seed
        long seed = level.m_7328_()
                ^ (((long) chunkPos.f_45578_) * 341873128712L)
                ^ (((long) chunkPos.f_45579_) * 132897987541L);
        // The same chunk coordinates and `m_7328_()` value always give the same sequence. For
        // example, a chunk with `f_45578_` = 1 and `f_45579_` = 0 uses `m_7328_() ^ 341873128712`.
        RandomSource random = RandomSource.m_216335_(seed);

        for (int generatedVeins = 0; generatedVeins < GUARANTEED_VEINS_PER_CHUNK; generatedVeins++) {
            boolean placedThisVein = false;

            for (int attempt = 0; attempt < RANDOM_ATTEMPTS_PER_VEIN; attempt++) {
                int x = chunkPos.m_45604_() + random.m_188503_(16);
                int y = Mth.m_216271_(random, MIN_Y, MAX_Y);
                int z = chunkPos.m_45605_() + random.m_188503_(16);
                if (placeVeinAt(level, chunkPos, random, new BlockPos(x, y, z))) {
                    placedThisVein = true;
                    break;
                }
            }

            // A failed fallback means no replaceable block is left anywhere in the chunk's range,
            // so later rounds could not place anything either; generation stops early.
            if (!placedThisVein) {
                if (!fallbackPlaceSingleOre(level, chunkPos)) {
                    return;
                }
            }
        }
    }

    /**
     * Returns true if at least one of the `size` blocks was replaced, and `|=` keeps it true after
     * the first success. Offsets are drawn per block, so two blocks of a vein can land on the same
     * position, and the second then fails because it is already ore.
     */
    private static boolean placeVeinAt(ServerLevel level, ChunkPos chunkPos, RandomSource random, BlockPos center) {
        boolean placedAny = false;
        int size = Mth.m_216271_(random, VEIN_SIZE_MIN, VEIN_SIZE_MAX);

        for (int i = 0; i < size; i++) {
            int dx = random.m_188503_(3) - 1;
            int dy = random.m_188503_(3) - 1;
            int dz = random.m_188503_(3) - 1;
            BlockPos target = center.m_7918_(dx, dy, dz);

            // Targets outside the same `chunkPos` bounds used for the random centers, or outside
            // the Y range, are dropped rather than clamped, so a vein can end up smaller than
            // `size`.
            if (target.m_123341_() < chunkPos.m_45604_() || target.m_123341_() > chunkPos.m_45608_()
                    || target.m_123343_() < chunkPos.m_45605_() || target.m_123343_() > chunkPos.m_45609_()
                    || target.m_123342_() < MIN_Y || target.m_123342_() > MAX_Y) {
                continue;
            }

            placedAny |= replaceIfValid(level, target);
        }

        return placedAny;
    }

    /**
     * Scans y first, then x, then z, so the block replaced is the first match in that order, at
     * the lowest Y holding a replaceable block. Returns false only after every position in the
     * range was checked.
     */
    private static boolean fallbackPlaceSingleOre(ServerLevel level, ChunkPos chunkPos) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int y = MIN_Y; y <= MAX_Y; y++) {
            for (int x = chunkPos.m_45604_(); x <= chunkPos.m_45608_(); x++) {
                for (int z = chunkPos.m_45605_(); z <= chunkPos.m_45609_(); z++) {
                    cursor.m_122178_(x, y, z);
                    if (replaceIfValid(level, cursor)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Looked up reflectively; if unavailable the chunk is treated as not new
    private static boolean isNewChunk(ChunkEvent.Load event) {
        try {
            // `getMethod` finds only public methods, and the lookup is repeated on every chunk
            // load. A result that is not a `Boolean` also counts as not new.
            Method method = ChunkEvent.Load.class.getMethod("isNewChunk");
            Object value = method.invoke(event);
            return value instanceof Boolean b && b;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static boolean replaceIfValid(ServerLevel level, BlockPos pos) {
        BlockState current = level.m_8055_(pos);
        BlockState replacement = replacementFor(current);
        if (replacement == null) {
            return false;
        }
        // Passes on the boolean from `m_7731_`, so a write that reports failure lets the caller
        // keep trying other positions.
        return level.m_7731_(pos, replacement, 2);
    }

    /**
     * Four block types map to the plain ore state and two to the deepslate ore state. Null leaves
     * the block alone, which also keeps ore from being replaced twice.
     */
    private static BlockState replacementFor(BlockState current) {
        if (current.m_60713_(Blocks.f_50069_) || current.m_60713_(Blocks.f_50122_) || current.m_60713_(Blocks.f_50228_) || current.m_60713_(Blocks.f_50334_)) {
            return ModBlocks.NTH_ORE.get().m_49966_();
        }

        if (current.m_60713_(Blocks.f_152550_) || current.m_60713_(Blocks.f_152496_)) {
            return ModBlocks.DEEPSLATE_NTH_ORE.get().m_49966_();
        }

        return null;
    }

    private static boolean isTargetBiomeChunk(ServerLevel level, ChunkPos chunkPos) {
        // Samples the center column from 96 down to -48 and returns on the first listed biome. One
        // matching height is enough even when other heights are in unlisted biomes, and a null
        // registry id is skipped.
        int centerX = chunkPos.m_151390_();
        int centerZ = chunkPos.m_151393_();
        int[] sampleHeights = new int[]{96, 64, 32, 0, -32, -48};

        for (int y : sampleHeights) {
            ResourceLocation biomeId = level.m_9598_()
                    .m_175515_(Registries.f_256952_)
                    .m_7981_(level.m_204166_(new BlockPos(centerX, y, centerZ)).m_203334_());

            if (biomeId != null && TARGET_BIOMES.contains(biomeId)) {
                return true;
            }
        }

        return false;
    }
}
