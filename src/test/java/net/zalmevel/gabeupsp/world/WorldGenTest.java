/*
 * Tests for the mod's ore and meteor features, biome-limited chunk ore and timed boss spawns, all
 * run on the TestGame server's level. The helpers lay a Blocks.f_50069_ layer at y -50 and a
 * Blocks.f_152550_ layer at y -55 across a chunk. They then scan the chunk and require NTH_ORE
 * only at the first height and DEEPSLATE_NTH_ORE only at the second. The boss test steps time to
 * each 1200-tick mark and picks a random seed from the player's index. It reseeds the level before
 * every posted tick event so it can compare the chunks the spawns land in.
 */
package net.zalmevel.gabeupsp.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.block.custom.DionesiumMeteorCoreBlock;
import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.zalmevel.gabeupsp.forge.registry.ModFeatures;
import org.junit.jupiter.api.Test;

class WorldGenTest {
    /**
     * Counts both ore blocks across the x and z bounds the chunk reports, from y -64 to 64
     * inclusive, and fails at once if a stone ore is off stoneY or a deepslate ore is off deepY.
     */
    static int ores(ServerLevel level, ChunkPos chunk, int stoneY, int deepY) {
        int found = 0;
        for (int x = chunk.m_45604_(); x <= chunk.m_45608_(); x++) {
            for (int z = chunk.m_45605_(); z <= chunk.m_45609_(); z++) {
                for (int y = -64; y <= 64; y++) {
                    Block block = level.m_8055_(new BlockPos(x, y, z)).m_60734_();
                    if (block == ModBlocks.NTH_ORE.get() || block == ModBlocks.DEEPSLATE_NTH_ORE.get()) {
                        assertEquals(block == ModBlocks.NTH_ORE.get() ? stoneY : deepY, y);
                        found++;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Uses chunk (cx, 0); z 0 to 15 is exactly that chunk row's z range. The blocks are set with
     * flag 2.
     */
    static ChunkPos rock(ServerLevel level, int cx) {
        ChunkPos chunk = new ChunkPos(cx, 0);
        for (int x = chunk.m_45604_(); x <= chunk.m_45608_(); x++) {
            for (int z = 0; z < 16; z++) {
                level.m_7731_(new BlockPos(x, -50, z), Blocks.f_50069_.m_49966_(), 2);
                level.m_7731_(new BlockPos(x, -55, z), Blocks.f_152550_.m_49966_(), 2);
            }
        }
        return chunk;
    }

    @Test
    void oreFeatureMeteorFeatureAndNewChunkOre() {
        ServerLevel level = TestGame.SERVER.m_129783_();
        ChunkPos chunk = rock(level, 40);
        // Runs NTH_ORE_GUARANTEED through m_225028_ with seed 1 at the chunk's minimum corner and
        // y 0, and then requires 1 to 4 ores, each at its layer's height.
        ModFeatures.NTH_ORE_GUARANTEED.get().m_225028_(NoneFeatureConfiguration.f_67816_, level, RandomSource.m_216335_(1), new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_()));
        int placed = ores(level, chunk, -50, -55);
        assertTrue(placed >= 1 && placed <= 4, "placed " + placed);
        // A single f_50069_ block is set at (700, -50, 8) before the meteor runs from y 0 in that
        // column. The feature must return true, and the block at -53, three below, must have
        // ACTIVE set.
        BlockPos top = new BlockPos(700, -50, 8);
        level.m_7731_(top, Blocks.f_50069_.m_49966_(), 2);
        assertTrue(ModFeatures.DIONESIUM_METEOR.get().m_225028_(NoneFeatureConfiguration.f_67816_, level, RandomSource.m_216335_(1), new BlockPos(700, 0, 8)));
        assertTrue(level.m_8055_(new BlockPos(700, -53, 8)).m_61143_(DionesiumMeteorCoreBlock.ACTIVE));
        ChunkPos desert = rock(level, 42);
        ChunkPos plains = rock(level, 44);
        // Chunks 42 and 44 get the same layers, but only desert gets Biomes.f_48203_ before both
        // go through m_6325_. Desert must then hold at least one ore and plains none, so the biome
        // is the only difference between them.
        level.setBiome(desert, Biomes.f_48203_);
        level.m_6325_(desert.f_45578_, desert.f_45579_);
        level.m_6325_(plains.f_45578_, plains.f_45579_);
        assertTrue(ores(level, desert, -50, -55) >= 1);
        assertEquals(0, ores(level, plains, -50, -55));
    }

    @Test
    void bossSpawnPoolSpawnsOnTheMinuteAwayFromPlayers() {
        ServerPlayer p = TestGame.join("I6Boss");
        ServerLevel level = p.m_284548_();
        p.m_6034_(5000.5, -60, 0.5);
        Set<Object> bosses = Set.of(ModEntities.BLOB.get(), ModEntities.GLADIATOR.get(), ModEntities.THUNDERBIRD.get(),
                ModEntities.WARPATH.get(), ModEntities.STRONTIAN_WARRIOR.get());
        List<Entity> near = List.of();
        // Up to 80 rounds: time is advanced with tickTime until m_46467_ % 1200 is 1199, then one
        // full tick runs. The loop ends early once any listed boss is in the box grown 96 around
        // the player.
        for (int i = 0; i < 80 && near.isEmpty(); i++) {
            while (level.m_46467_() % 1200 != 1199) {
                level.tickTime(false);
            }
            TestGame.tick(1);
            near = level.m_6249_(null, new AABB(p.m_20183_()).m_82400_(96), e -> bosses.contains(e.m_6095_()));
        }
        // Exactly one boss may appear, and its distance (the square root of m_20275_ at the
        // player's x and z with y fixed at -60) must lie from 33 to 87.
        assertEquals(1, near.size());
        double d = Math.sqrt(near.get(0).m_20275_(p.m_20185_(), -60, p.m_20189_()));
        assertTrue(d >= 33 && d <= 87, "distance " + d);
        near.get(0).m_146870_();
        // before is p's index among players for which m_5833_ is false and m_6084_ is true.
        int before = level.m_6907_().stream().filter(q -> !q.m_5833_() && q.m_6084_()).toList().indexOf(p);
        long seed = 0;
        // Finds the first seed from 1 up whose RandomSource gives, in order, before doubles above
        // 0.15 and then one at or below 0.15. For example, with before = 0 the first double alone
        // must be at most 0.15; with before = 1 the first must exceed it and the second must not.
        while (true) {
            RandomSource r = RandomSource.m_216335_(++seed);
            int i = 0;
            while (i < before && r.m_188500_() > 0.15) {
                i++;
            }
            if (i == before && r.m_188500_() <= 0.15) {
                break;
            }
        }
        long t0 = level.m_46467_();
        List<ChunkPos> at = new ArrayList<>();
        // Checks at t0+2400, t0+3600 and t0+4800. Before each check, time is stepped up to the
        // mark and f_46441_ gets m_188584_(seed). Then only an END-phase server LevelTickEvent is
        // posted to the Forge bus, and exactly one boss must be found; its chunk is recorded
        // before m_146870_.
        for (long t = t0 + 2400; t <= t0 + 4800; t += 1200) {
            while (level.m_46467_() < t) {
                level.tickTime(false);
            }
            level.f_46441_.m_188584_(seed);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
            near = level.m_6249_(null, new AABB(p.m_20183_()).m_82400_(96), e -> bosses.contains(e.m_6095_()));
            assertEquals(1, near.size());
            at.add(new ChunkPos(near.get(0).m_20183_()));
            near.get(0).m_146870_();
        }
        // The spawns at t0+2400 and t0+3600 must land in different chunks, while t0+2400 and
        // t0+4800 must share one.
        assertNotEquals(at.get(0), at.get(1));
        assertEquals(at.get(0), at.get(2));
    }
}
