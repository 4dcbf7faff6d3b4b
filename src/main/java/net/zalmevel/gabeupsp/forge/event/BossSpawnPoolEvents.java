/*
 * Spawns one of five boss mob types near players at fixed intervals. Every SPAWN_INTERVAL_TICKS,
 * onLevelTick clears expired chunk cooldowns and gives each eligible player a random chance. It
 * skips any player who already has LOCAL_BOSS_CAP bosses nearby. trySpawnNearPlayer then repeats
 * four steps: a weighted type pick, a search for a surface spot in a ring around the player, a
 * chunk cooldown check and the spawn itself. CHUNK_COOLDOWNS is static state shared by all
 * players.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gabeupsp", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BossSpawnPoolEvents {

    /**
     * 1200 ticks, so at 20 ticks per second a spawn pass runs once per minute of game time.
     */
    private static final int SPAWN_INTERVAL_TICKS = 20 * 60;
    private static final double PLAYER_ATTEMPT_CHANCE = 0.15D;
    private static final int MAX_SPAWN_ATTEMPTS_PER_PLAYER = 6;

    /**
     * Both caps count bosses within LOCAL_BOSS_RADIUS of the player. Two bosses of any kind stop
     * that player for the pass; one boss of the picked kind skips only that attempt.
     */
    private static final int LOCAL_BOSS_CAP = 2;
    private static final int LOCAL_SAME_TYPE_CAP = 1;
    private static final double LOCAL_BOSS_RADIUS = 96.0D;

    private static final double MIN_SPAWN_DISTANCE_FROM_PLAYER = 34.0D;
    private static final double MAX_SPAWN_DISTANCE_FROM_PLAYER = 86.0D;

    /**
     * 2400 ticks, twice the interval. A chunk that just got a boss is skipped on the next pass and
     * can be used again on the one after.
     */
    private static final long CHUNK_COOLDOWN_TICKS = 20L * 60L * 2L;

    private static final int THUNDERBIRD_WEIGHT = 6;
    private static final int GLADIATOR_WEIGHT = 4;
    private static final int STRONTIAN_WEIGHT = 5;
    private static final int BLOB_WEIGHT = 5;
    private static final int WARPATH_WEIGHT = 5;
    /**
     * Sums to 25, so each boss's chance per pick is its weight over 25; thunderbird has 6/25, or
     * 24%. Adding a boss means changing pickBossType and isBossEntity as well.
     */
    private static final int TOTAL_WEIGHT =
        THUNDERBIRD_WEIGHT + GLADIATOR_WEIGHT + STRONTIAN_WEIGHT + BLOB_WEIGHT + WARPATH_WEIGHT;

    /**
     * Maps a packed chunk key to the game time until which no boss may spawn in that chunk.
     */
    private static final Map<Long, Long> CHUNK_COOLDOWNS = new HashMap<>();

    private BossSpawnPoolEvents() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        // Only the level equal to Level.f_46428_ goes on, so the pool and the cooldown map serve
        // that one level.
        if (level.m_46472_() != Level.f_46428_) {
            return;
        }
        long gameTime = level.m_46467_();
        // Runs only when game time is an exact multiple of 1200: 24000 runs, 24001 does not.
        if (gameTime % SPAWN_INTERVAL_TICKS != 0L) {
            return;
        }

        // The check in trySpawnNearPlayer already ignores expired times, so pruning only keeps the
        // map small.
        pruneExpiredChunkCooldowns(gameTime);

        List<ServerPlayer> players = level.m_6907_().stream()
            .filter(player -> !player.m_5833_() && player.m_6084_())
            .toList();
        if (players.isEmpty()) {
            return;
        }

        RandomSource random = level.f_46441_;
        for (ServerPlayer player : players) {
            // A player goes on only when the draw is at most 0.15, so about 15% of eligible
            // players get attempts each pass.
            if (random.m_188500_() > PLAYER_ATTEMPT_CHANCE) {
                continue;
            }
            if (countBossesAround(level, player.m_20183_(), LOCAL_BOSS_RADIUS, null) >= LOCAL_BOSS_CAP) {
                continue;
            }
            trySpawnNearPlayer(level, player, random, gameTime);
        }
    }

    /**
     * Each attempt re-picks a type, so a capped type can give way to another. The method stops
     * after the first success, which allows at most one boss per player per pass. The cooldown is
     * written only after spawnBoss succeeds, so failed attempts leave chunks open.
     */
    private static boolean trySpawnNearPlayer(ServerLevel level, ServerPlayer player, RandomSource random, long gameTime) {
        for (int i = 0; i < MAX_SPAWN_ATTEMPTS_PER_PLAYER; i++) {
            EntityType<? extends Mob> selected = pickBossType(random);
            int sameTypeNearby = countBossesAround(level, player.m_20183_(), LOCAL_BOSS_RADIUS, selected);
            if (sameTypeNearby >= LOCAL_SAME_TYPE_CAP) {
                continue;
            }

            BlockPos pos = findSpawnPosition(level, player, random);
            if (pos == null) {
                continue;
            }

            // Shifting by 4 turns block coordinates into chunk coordinates, so every position in a
            // 16x16 column shares one key.
            long chunkKey = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
            if (CHUNK_COOLDOWNS.getOrDefault(chunkKey, 0L) > gameTime) {
                continue;
            }

            if (spawnBoss(level, selected, pos, random)) {
                // Example: a spawn at 12000 blocks the chunk until 14400. The pass at 13200 skips
                // it, and the pass at 14400 may use it.
                CHUNK_COOLDOWNS.put(chunkKey, gameTime + CHUNK_COOLDOWN_TICKS);
                return true;
            }
        }
        return false;
    }

    private static BlockPos findSpawnPosition(ServerLevel level, ServerPlayer player, RandomSource random) {
        for (int i = 0; i < 8; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // The distance is uniform between 34 and 86 blocks at a random full-circle angle,
            // which gives a ring around the player.
            double distance = MIN_SPAWN_DISTANCE_FROM_PLAYER
                + random.m_188500_() * (MAX_SPAWN_DISTANCE_FROM_PLAYER - MIN_SPAWN_DISTANCE_FROM_PLAYER);
            int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * distance);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            if (!level.m_46805_(pos)) {
                continue;
            }
            if (!level.m_45527_(pos)) {
                continue;
            }
            // Flooring and measuring from the block centre can pull a point that was just over 34
            // blocks out slightly closer. The squared distance is therefore checked again against
            // 1156.
            if (player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D) < (MIN_SPAWN_DISTANCE_FROM_PLAYER * MIN_SPAWN_DISTANCE_FROM_PLAYER)) {
                continue;
            }
            // This checks every player in the level, including those filtered out in onLevelTick.
            boolean tooCloseToAnyPlayer = level.m_6907_().stream()
                .anyMatch(other -> other.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D)
                    < (MIN_SPAWN_DISTANCE_FROM_PLAYER * MIN_SPAWN_DISTANCE_FROM_PLAYER));
            if (tooCloseToAnyPlayer) {
                continue;
            }

            return pos;
        }
        return null;
    }

    /**
     * Returns true only if the mob is created, passes SpawnPlacements and m_6914_, and
     * level.m_7967_ accepts it. After a placement failure, m_146870_ is called on the unused mob.
     */
    private static boolean spawnBoss(
        ServerLevel level,
        EntityType<? extends Mob> type,
        BlockPos pos,
        RandomSource random
    ) {
        Mob mob = type.m_20615_(level);
        if (mob == null) {
            return false;
        }

        mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
        if (!SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, pos, random) || !mob.m_6914_(level)) {
            mob.m_146870_();
            return false;
        }

        mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
        return level.m_7967_(mob);
    }

    // Weighted random pick across the boss pool.
    private static EntityType<? extends Mob> pickBossType(RandomSource random) {
        // Rolls 0-5 give thunderbird, 6-9 gladiator, 10-14 Strontian warrior, 15-19 blob and 20-24
        // warpath. For example, a roll of 12 drops to 6 past thunderbird, then to 2 past
        // gladiator, and lands on Strontian warrior.
        int roll = random.m_188503_(TOTAL_WEIGHT);

        if (roll < THUNDERBIRD_WEIGHT) {
            return ModEntities.THUNDERBIRD.get();
        }
        roll -= THUNDERBIRD_WEIGHT;
        if (roll < GLADIATOR_WEIGHT) {
            return ModEntities.GLADIATOR.get();
        }
        roll -= GLADIATOR_WEIGHT;
        if (roll < STRONTIAN_WEIGHT) {
            return ModEntities.STRONTIAN_WARRIOR.get();
        }
        roll -= STRONTIAN_WEIGHT;
        if (roll < BLOB_WEIGHT) {
            return ModEntities.BLOB.get();
        }
        return ModEntities.WARPATH.get();
    }

    /**
     * A null onlyType counts all five boss types; a given type counts only that one.
     */
    private static int countBossesAround(ServerLevel level, BlockPos center, double radius, EntityType<? extends Mob> onlyType) {
        AABB area = new AABB(center).m_82400_(radius);
        List<Entity> entities = level.m_6249_((Entity) null, area, entity -> isBossEntity(entity)
            && (onlyType == null || entity.m_6095_() == onlyType));
        return entities.size();
    }

    /**
     * Must list the same types as pickBossType, or spawned bosses would not count toward the caps.
     */
    private static boolean isBossEntity(Entity entity) {
        EntityType<?> type = entity.m_6095_();
        return type == ModEntities.THUNDERBIRD.get()
            || type == ModEntities.GLADIATOR.get()
            || type == ModEntities.STRONTIAN_WARRIOR.get()
            || type == ModEntities.BLOB.get()
            || type == ModEntities.WARPATH.get();
    }

    private static void pruneExpiredChunkCooldowns(long gameTime) {
        CHUNK_COOLDOWNS.entrySet().removeIf(entry -> entry.getValue() <= gameTime);
    }
}
