/*
 * Turns a player's throw request into a flying block and then steps each thrown block until it
 * hits something or expires. tickPlayer consumes the pending request and counts down per-instance
 * cooldowns. On a throw it pops a carried block from TelekinesisBlockLogic, spawns it as a
 * FallingBlockEntity and records it in THROWN_BLOCKS. tickProjectiles then advances every recorded
 * projectile across all levels: it applies its own gravity, waits out a short warmup, ray-casts
 * from the last position to the current one for block hits and sweeps for living entities. On
 * impact it damages, breaks or places blocks and forgets the projectile. The three static maps are
 * the only state shared between these calls.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class TelekinesisThrowLogic {
    public static final ResourceLocation TELEKINESIS_THROW_ABILITY_ID =
            new ResourceLocation("gabeupsp", "telekinesis_throw");

    /**
     * One pending flag per player, written by requestThrow and removed by the next tickPlayer call
     * whether or not a throw happened, so a request that cannot be served is dropped rather than
     * kept.
     */
    private static final Map<UUID, Boolean> THROW_REQUESTS = new ConcurrentHashMap<>();
    /**
     * Remaining cooldown ticks per ability instance, keyed by getInstanceKey; an entry reaching 0
     * is removed, so a missing key means ready.
     */
    private static final Map<String, Integer> COOLDOWNS_BY_INSTANCE = new ConcurrentHashMap<>();
    /**
     * Flight state per projectile keyed by the entity's UUID; tickProjectiles iterates a copy
     * because it removes and replaces entries inside its loop.
     */
    private static final Map<UUID, ThrownBlockData> THROWN_BLOCKS = new ConcurrentHashMap<>();

    private TelekinesisThrowLogic() {
    }

    public static void requestThrow(ServerPlayer player) {
        THROW_REQUESTS.put(player.m_20148_(), true);
    }

    /**
     * At most one block is thrown per call, by the first instance that has a request, no cooldown
     * and a carried block to pop.
     */
    public static void tickPlayer(ServerPlayer player) {
        Collection<AbilityInstance> instances = AbilityUtil.getEnabledInstances(player, TELEKINESIS_THROW_ABILITY_ID);
        boolean throwRequested = THROW_REQUESTS.getOrDefault(player.m_20148_(), false);
        Set<String> activeKeys = new HashSet<>();

        for (AbilityInstance instance : instances) {
            String key = getInstanceKey(player, instance);
            activeKeys.add(key);

            // Decrement happens before the test, so a stored 20 set at tick T blocks ticks T+1 to
            // T+19 and allows a throw at T+20, when 1 becomes 0 and the entry is removed.
            int cooldown = Math.max(0, COOLDOWNS_BY_INSTANCE.getOrDefault(key, 0) - 1);
            if (cooldown > 0) {
                COOLDOWNS_BY_INSTANCE.put(key, cooldown);
            } else {
                COOLDOWNS_BY_INSTANCE.remove(key);
            }

            // Cooldowns keep counting down on ticks with no request.
            if (!throwRequested || cooldown > 0) {
                continue;
            }

            // The block leaves TelekinesisBlockLogic here, before spawning; if spawning is
            // impossible spawnThrownBlock drops it as an item so it is not lost.
            TelekinesisBlockLogic.CarriedBlockPayload carried = TelekinesisBlockLogic.popAnyCarriedBlock(player);
            if (carried == null) {
                continue;
            }

            // Each property is clamped to a fixed range, and non-finite floats fall back to a
            // default, so configured values cannot produce NaN motion or huge damage.
            float launchSpeed = sanitizeLaunchSpeed(instance.getProperty(TelekinesisThrowAbility.LAUNCH_SPEED));
            float impactDamage = sanitizeDamage(instance.getProperty(TelekinesisThrowAbility.IMPACT_DAMAGE));
            float aoeRadius = sanitizeAoeRadius(instance.getProperty(TelekinesisThrowAbility.AOE_RADIUS));
            int cooldownTicks = sanitizeCooldown(instance.getProperty(TelekinesisThrowAbility.COOLDOWN_TICKS));
            boolean breakOnImpact = instance.getProperty(TelekinesisThrowAbility.BLOCK_BREAK_ON_IMPACT);
            float projectileGravity = sanitizeGravity(instance.getProperty(TelekinesisThrowAbility.PROJECTILE_GRAVITY));

            spawnThrownBlock(player, carried.state(), launchSpeed, impactDamage, aoeRadius, breakOnImpact, projectileGravity);
            // sanitizeCooldown allows 0, which leaves no entry after the next decrement and means
            // no wait.
            COOLDOWNS_BY_INSTANCE.put(key, cooldownTicks);
            break;
        }

        // Removes this player's cooldowns for instances not seen in this call, such as a disabled
        // ability, so it starts ready when enabled again.
        cleanupInactiveCooldowns(player, activeKeys);
        THROW_REQUESTS.remove(player.m_20148_());
    }

    public static void tickProjectiles(MinecraftServer server) {
        for (Map.Entry<UUID, ThrownBlockData> entry : new HashMap<>(THROWN_BLOCKS).entrySet()) {
            UUID entityId = entry.getKey();
            ThrownBlockData data = entry.getValue();

            // A dimension with no loaded level drops the record, since the entity cannot be looked
            // up.
            ServerLevel level = server.m_129880_(data.dimension());
            if (level == null) {
                THROWN_BLOCKS.remove(entityId);
                continue;
            }

            Entity entity = level.m_8791_(entityId);
            // A missing entity, one of another type, or one failing m_6084_ means the projectile
            // already ended elsewhere, so only the record is removed.
            if (!(entity instanceof FallingBlockEntity falling) || !falling.m_6084_()) {
                THROWN_BLOCKS.remove(entityId);
                continue;
            }

            int age = data.ageTicks() + 1;
            // Flight is bounded: age starts at 1 on the first processed tick, and at 201 the block
            // is dropped as an item and the entity removed.
            if (age > 200) {
                dropAsItem(level, falling.m_20182_(), data.blockState());
                falling.m_146870_();
                THROWN_BLOCKS.remove(entityId);
                continue;
            }

            // Reapplied every tick; gravity is handled manually below.
            falling.m_20242_(true);
            falling.f_19794_ = false;
            falling.f_31942_ = 1;

            // Gravity is subtracted from vertical velocity each tick and capped at -3.0; with
            // gravity 0.05 a block launched level reaches -0.5 after 10 ticks. A gravity of 0
            // leaves velocity untouched.
            if (data.projectileGravity() > 0.0F) {
                Vec3 velocity = falling.m_20184_().m_82520_(0.0, -data.projectileGravity(), 0.0);
                if (velocity.f_82480_ < -3.0) {
                    velocity = new Vec3(velocity.f_82479_, -3.0, velocity.f_82481_);
                }
                falling.m_20256_(velocity);
            }

            // lastPos is set to spawnPos at spawn, so the fallback to the current position, giving
            // a zero-length segment, only covers a null record.
            Vec3 prevPos = data.lastPos() == null ? falling.m_20182_() : data.lastPos();
            Vec3 currentPos = falling.m_20182_();

            // spawnThrownBlock sets warmup to 2, so the first two processed ticks only record age
            // and position and cannot register any impact.
            if (data.warmupTicks() > 0) {
                THROWN_BLOCKS.put(entityId, data.withTickState(age, currentPos, data.warmupTicks() - 1));
                continue;
            }

            // The segment from last tick's position to this one uses collider shapes and ignores
            // fluids; a block hit wins over any entity on the same tick.
            BlockHitResult blockHit = level.m_45547_(new ClipContext(prevPos, currentPos, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, falling));

            if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                onBlockImpact(level, falling, data, blockHit);
                continue;
            }

            if (tryImpactEntity(level, falling, data, prevPos, currentPos)) {
                continue;
            }

            // No impact: the current position becomes next tick's segment start.
            THROWN_BLOCKS.put(entityId, data.withTickState(age, currentPos, 0));
        }
    }

    /**
     * Places the block 1.25 units ahead along look from m_146892_, gives it initialVelocity from
     * look and launchSpeed, and registers it with the thrower as owner.
     */
    private static void spawnThrownBlock(ServerPlayer player, BlockState state, float launchSpeed,
                                         float impactDamage, float aoeRadius, boolean breakOnImpact,
                                         float projectileGravity) {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 spawnPos = player.m_146892_().m_82549_(look.m_82490_(1.25));

        // The falling-block factory clears its block, so a block in the way is kept and the carried block dropped
        BlockPos spawnBlockPos = BlockPos.m_274446_(spawnPos);
        // The spawn cell must pass m_60795_, otherwise no entity is created.
        FallingBlockEntity projectile = level.m_8055_(spawnBlockPos).m_60795_() ? FallingBlockEntity.m_201971_(level, spawnBlockPos, state) : null;
        if (projectile == null) {
            dropAsItem(level, player.m_20182_(), state);
            return;
        }

        projectile.m_272001_();
        projectile.m_20242_(true);
        projectile.m_20331_(true);
        projectile.f_19794_ = false;
        projectile.f_31942_ = 1;
        // The position is set again after the factory call so the projectile starts exactly at
        // spawnPos rather than at the cell chosen for spawnBlockPos.
        projectile.m_20343_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        projectile.m_146867_();
        Vec3 initialVelocity = look.m_82490_(launchSpeed);
        projectile.m_20256_(initialVelocity);
        projectile.m_31959_(BlockPos.m_274446_(spawnPos));

        // age 0, lastPos spawnPos and warmup 2 give the first segment a valid start.
        THROWN_BLOCKS.put(projectile.m_20148_(), new ThrownBlockData(
                player.m_20148_(),
                level.m_46472_(),
                state,
                impactDamage,
                aoeRadius,
                breakOnImpact,
                projectileGravity,
                0,
                spawnPos,
                2
        ));
    }

    /**
     * The sweep box is the projectile bounds stretched by this tick's movement and grown by 0.35,
     * so an entity passed between two tick positions still counts; the owner is excluded. With an
     * area radius, damage goes through damageAoe at the current position instead of to each swept
     * target. On any hit the projectile is removed without placing or dropping its block.
     */
    private static boolean tryImpactEntity(ServerLevel level, FallingBlockEntity projectile, ThrownBlockData data, Vec3 prevPos, Vec3 currentPos) {
        AABB sweep = projectile.m_20191_().m_82369_(currentPos.m_82546_(prevPos)).m_82400_(0.35);
        List<LivingEntity> hitEntities = level.m_6443_(LivingEntity.class, sweep,
                e -> e.m_6084_() && !e.m_20148_().equals(data.ownerId()));

        if (hitEntities.isEmpty()) {
            return false;
        }

        if (data.aoeRadius() > 0) {
            damageAoe(level, data.ownerId(), currentPos, data.aoeRadius(), data.impactDamage());
        } else {
            for (LivingEntity target : hitEntities) {
                target.m_6469_(level.m_269111_().m_269299_(projectile, getOwner(level, data.ownerId())), data.impactDamage());
            }
        }

        projectile.m_146870_();
        THROWN_BLOCKS.remove(projectile.m_20148_());
        return true;
    }

    /**
     * With breakOnImpact the hit block goes to m_46961_ when m_60800_ is at least 0, and the
     * thrown block is neither placed nor dropped. Without it the thrown block is placed by
     * findPlacementForImpact or dropped as an item. Area damage, the level event and removal
     * follow in every case.
     */
    private static void onBlockImpact(ServerLevel level, FallingBlockEntity projectile, ThrownBlockData data, BlockHitResult hit) {
        BlockPos hitPos = hit.m_82425_();
        // Read before any change, so the level event below reports the block that was hit, not its
        // replacement.
        BlockState hitState = level.m_8055_(hitPos);

        if (data.breakOnImpact() && hitState.m_60800_(level, hitPos) >= 0.0F) {
            level.m_46961_(hitPos, true);
        } else if (!data.breakOnImpact()) {
            BlockPos placePos = findPlacementForImpact(level, hitPos, hit.m_82434_(), data.blockState());
            if (placePos != null) {
                level.m_7731_(placePos, data.blockState(), 3);
            } else {
                dropAsItem(level, projectile.m_20182_(), data.blockState());
            }
        }

        if (data.aoeRadius() > 0) {
            damageAoe(level, data.ownerId(), projectile.m_20182_(), data.aoeRadius(), data.impactDamage());
        }

        level.m_5898_(null, 2001, hitPos, Block.m_49956_(hitState));
        projectile.m_146870_();
        THROWN_BLOCKS.remove(projectile.m_20148_());
    }

    /**
     * Tries the hit cell, then its neighbour on the hit face, then the cell on the opposite side;
     * each must pass m_247087_, and null means none did.
     */
    private static BlockPos findPlacementForImpact(ServerLevel level, BlockPos hitPos, Direction face, BlockState carriedState) {
        if (level.m_8055_(hitPos).m_247087_()) {
            return hitPos;
        }

        BlockPos adjacent = hitPos.m_121945_(face);
        if (level.m_8055_(adjacent).m_247087_()) {
            return adjacent;
        }

        BlockPos opposite = hitPos.m_121945_(face.m_122424_());
        if (level.m_8055_(opposite).m_247087_()) {
            return opposite;
        }

        return null;
    }

    /**
     * Blocks whose item is Items.f_41852_ produce no drop.
     */
    private static void dropAsItem(ServerLevel level, Vec3 pos, BlockState state) {
        Item item = state.m_60734_().m_5456_();
        if (item != Items.f_41852_) {
            Block.m_49840_(level, BlockPos.m_274446_(pos), new ItemStack(item));
        }
    }

    /**
     * The cube is only a prefilter; the distance test against radius squared makes the area a
     * sphere. With radius 4 an entity at a box corner, about 6.9 away, is skipped. The owner is
     * excluded and set as both damage sources, or null when absent from this level.
     */
    private static void damageAoe(ServerLevel level, UUID ownerId, Vec3 center, float radius, float damage) {
        AABB box = new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);

        for (LivingEntity entity : level.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && !e.m_20148_().equals(ownerId))) {
            if (entity.m_20238_(center) <= (radius * radius)) {
                entity.m_6469_(level.m_269111_().m_269299_(getOwner(level, ownerId), getOwner(level, ownerId)), damage);
            }
        }
    }

    /**
     * Null when the UUID is not found in this level or is not a LivingEntity.
     */
    private static LivingEntity getOwner(ServerLevel level, UUID ownerId) {
        Entity owner = level.m_8791_(ownerId);
        return owner instanceof LivingEntity living ? living : null;
    }

    /**
     * The prefix limits removal to this player's keys, so other players' cooldowns survive.
     */
    private static void cleanupInactiveCooldowns(ServerPlayer player, Set<String> activeKeys) {
        String prefix = player.m_20148_() + "|";
        COOLDOWNS_BY_INSTANCE.keySet().removeIf(key -> key.startsWith(prefix) && !activeKeys.contains(key));
    }

    /**
     * Gives keys of the form "<uuid>|<reference>", so one player with two instances keeps two
     * independent cooldowns.
     */
    private static String getInstanceKey(ServerPlayer player, AbilityInstance instance) {
        return player.m_20148_() + "|" + instance.getReference();
    }

    /**
     * Example: 10 becomes 5.0, 0 becomes 0.1, NaN becomes 1.4.
     */
    private static float sanitizeLaunchSpeed(float value) {
        if (!Float.isFinite(value)) {
            return 1.4f;
        }
        return Math.max(0.1f, Math.min(value, 5.0f));
    }

    private static float sanitizeDamage(float value) {
        if (!Float.isFinite(value)) {
            return 8.0f;
        }
        return Math.max(0.0f, Math.min(value, 200.0f));
    }

    private static float sanitizeAoeRadius(float value) {
        if (!Float.isFinite(value)) {
            return 0.0f;
        }
        return Math.max(0.0f, Math.min(value, 16.0f));
    }

    /**
     * An int cannot be NaN, so only clamping is needed; negatives become 0 and anything above 1200
     * becomes 1200.
     */
    private static int sanitizeCooldown(int value) {
        return Math.max(0, Math.min(value, 1200));
    }

    /**
     * Capped at 0.2 per tick, which also bounds how fast the -3.0 vertical cap in tickProjectiles
     * is reached.
     */
    private static float sanitizeGravity(float value) {
        if (!Float.isFinite(value)) {
            return 0.0f;
        }
        return Math.max(0.0f, Math.min(value, 0.2f));
    }

    private record ThrownBlockData(UUID ownerId, ResourceKey<Level> dimension, BlockState blockState, float impactDamage,
                                   float aoeRadius, boolean breakOnImpact, float projectileGravity, int ageTicks,
                                   Vec3 lastPos, int warmupTicks) {
        /**
         * Records are immutable, so each tick stores a copy with new age, position and warmup
         * while keeping the launch settings.
         */
        private ThrownBlockData withTickState(int newAge, Vec3 newPos, int newWarmupTicks) {
            return new ThrownBlockData(ownerId, dimension, blockState, impactDamage, aoeRadius, breakOnImpact, projectileGravity, newAge, newPos, newWarmupTicks);
        }
    }
}
