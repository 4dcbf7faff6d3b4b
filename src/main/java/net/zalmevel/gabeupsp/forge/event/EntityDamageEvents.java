/*
 * Deals repeated area damage on the server along a ray from each player's eyes. Every enabled
 * entity_damage ability instance fires on its own tick interval, and each firing is one pulse. A
 * pulse computes damage as a base value plus a progression stat times a per-point scale. It
 * gathers living entities near the look ray nearest-first, filters them by owner, ally, line of
 * sight, distance to the ray and a per-target cooldown, and stops once the target cap is reached.
 * The cooldown state is shared between canHitTargetNow, rememberHit and the logout handler.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.zalmevel.gabeupsp.ability.EntityDamageAbility;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class EntityDamageEvents {

    private static final ResourceLocation ENTITY_DAMAGE_ABILITY_ID = new ResourceLocation("gabeupsp", "entity_damage");
    /**
     * Maps a player's UUID to a map from each target's numeric entity id to the game time of that
     * player's last successful hit on it.
     */
    private static final Map<UUID, Map<Integer, Long>> LAST_HIT_TICK_BY_TARGET = new HashMap<>();

    private EntityDamageEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acting only in the END phase makes each player pulse at most once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        tickEntityDamage(player);
    }

    private static void tickEntityDamage(ServerPlayer player) {
        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, ENTITY_DAMAGE_ABILITY_ID)) {
            // The floor of 1 keeps the modulo from dividing by zero; with interval 10 the instance
            // fires when tickCount is 0, 10, 20 and so on.
            int interval = Math.max(1, instance.getProperty(EntityDamageAbility.DAMAGE_INTERVAL_TICKS));
            if (player.f_19797_ % interval != 0) continue;

            pulse(player, instance, interval);
        }
    }

    private static void pulse(ServerPlayer player, AbilityInstance instance, int interval) {
        // Range is capped at 64 and radius at 16, and NaN or infinite values become 0, which ends
        // the pulse on the next line.
        float range = clampNonNegative(instance.getProperty(EntityDamageAbility.RANGE), 64.0F);
        float radius = clampNonNegative(instance.getProperty(EntityDamageAbility.RADIUS), 16.0F);
        if (range <= 0.0F || radius <= 0.0F) return;

        float baseDamage = Math.max(0.0F, clampFinite(instance.getProperty(EntityDamageAbility.BASE_DAMAGE), 0.0F, 100000.0F));
        float scalePerPoint = clampFinite(instance.getProperty(EntityDamageAbility.SCALE_PER_POINT), -1000.0F, 1000.0F);
        int statValue = getScaleStatValue(player, instance.getProperty(EntityDamageAbility.SCALE_STAT));
        // Example: base 4, scale 0.5 and STR 10 give 4 + 10 × 0.5 = 9; a negative scale can push
        // this to zero or below, which skips the pulse.
        float finalDamage = baseDamage + statValue * scalePerPoint;
        if (!Float.isFinite(finalDamage) || finalDamage <= 0.0F) return;

        boolean affectAllies = instance.getProperty(EntityDamageAbility.AFFECT_ALLIES);
        boolean affectOwner = instance.getProperty(EntityDamageAbility.AFFECT_OWNER);
        boolean requireLos = instance.getProperty(EntityDamageAbility.REQUIRE_LOS);
        // A cap of 0 means there is no limit on targets per pulse.
        int maxTargets = Math.max(0, instance.getProperty(EntityDamageAbility.MAX_TARGETS_PER_TICK));

        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 end = start.m_82549_(look.m_82490_(range));
        // The box spans from the eye to the end of the ray and is grown by radius on every side,
        // so it holds everything within radius of the segment; it is only a coarse filter ahead of
        // the exact ray test.
        AABB searchBox = new AABB(start, end).m_82400_(radius);

        List<LivingEntity> candidates = new ArrayList<>(player.m_284548_().m_6443_(
                LivingEntity.class,
                searchBox,
                entity -> entity != null && entity.m_6084_()
        ));
        // Sorting by squared distance from the player means that, with a target cap, the nearest
        // valid targets are the ones hit.
        candidates.sort(Comparator.comparingDouble(player::m_20280_));

        // The cooldown uses the level's game time, while the pulse schedule uses the player's own
        // tickCount.
        long nowTick = player.m_9236_().m_46467_();
        int hitCount = 0;
        for (LivingEntity target : candidates) {
            if (!affectOwner && target == player) continue;
            // The owner is left out of the ally test, so affectOwner alone decides whether the
            // player can hit itself.
            if (!affectAllies && target != player && player.m_7307_(target)) continue;
            if (requireLos && !player.m_142582_(target)) continue;
            if (!intersectsRayRadius(start, end, target.m_20191_(), radius)) continue;
            // The per-target cooldown equals the pulse interval, so one target cannot be hit twice
            // inside one interval by overlapping instances.
            if (!canHitTargetNow(player, target, nowTick, interval)) continue;

            DamageSource source = buildDamageSource(player, instance.getProperty(EntityDamageAbility.DAMAGE_TYPE_ID));
            // A refused hurt call, for example on an invulnerable target, is neither remembered
            // nor counted toward the cap.
            if (!target.m_6469_(source, finalDamage)) continue;
            rememberHit(player, target, nowTick);
            hitCount++;
            if (maxTargets > 0 && hitCount >= maxTargets) break;
        }
    }

    /**
     * Accepts the target when the centre of its box lies within radius plus a quarter of the box's
     * size value of the ray segment, which lets larger entities register slightly farther out.
     */
    private static boolean intersectsRayRadius(Vec3 rayStart, Vec3 rayEnd, AABB targetBox, float radius) {
        Vec3 targetCenter = targetBox.m_82399_();
        double distanceSq = distanceSqPointToSegment(targetCenter, rayStart, rayEnd);
        double inflate = radius + (targetBox.m_82309_() * 0.25D);
        return distanceSq <= inflate * inflate;
    }

    /**
     * Projects the point onto the segment and clamps t to [0, 1], so points past either end are
     * measured to the nearest endpoint; for example, with start (0,0,0), end (10,0,0) and point
     * (12,3,0), t = 1.2 is clamped to 1 and the result is 4 + 9 = 13.
     */
    private static double distanceSqPointToSegment(Vec3 point, Vec3 segmentStart, Vec3 segmentEnd) {
        Vec3 seg = segmentEnd.m_82546_(segmentStart);
        double lenSq = seg.m_82556_();
        // A near-zero-length segment would divide by almost nothing, so the distance to the start
        // point is used instead.
        if (lenSq <= 1.0E-8D) {
            return point.m_82557_(segmentStart);
        }

        double t = point.m_82546_(segmentStart).m_82526_(seg) / lenSq;
        t = Mth.m_14008_(t, 0.0D, 1.0D);
        Vec3 projection = segmentStart.m_82549_(seg.m_82490_(t));
        return point.m_82557_(projection);
    }

    private static int getScaleStatValue(ServerPlayer player, String scaleStatRaw) {
        // A null or unrecognised stat name yields 0, which leaves the damage at its base value.
        String scaleStat = scaleStatRaw == null ? "none" : scaleStatRaw.toLowerCase(Locale.ROOT);
        PlayerProgressionData data = PlayerProgressionManager.get(player);
        return switch (scaleStat) {
            case "str" -> data.getStat(ProgressionStat.STR);
            case "dex" -> data.getStat(ProgressionStat.DEX);
            case "con" -> data.getStat(ProgressionStat.CON);
            case "agi" -> data.getStat(ProgressionStat.AGI);
            case "foc" -> data.getStat(ProgressionStat.FOC);
            case "wil" -> data.getStat(ProgressionStat.WIL);
            default -> 0;
        };
    }

    /**
     * Resolves the configured damage type from the level's registry with the player as the
     * attacker; if the id is null or not registered, the exception is swallowed and one of the
     * player's default damage sources is used instead.
     */
    private static DamageSource buildDamageSource(ServerPlayer player, ResourceLocation damageTypeId) {
        try {
            ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, damageTypeId);
            Registry<DamageType> registry = player.m_9236_().m_9598_().m_175515_(Registries.f_268580_);
            Holder.Reference<DamageType> holder = registry.m_246971_(key);
            return new DamageSource(holder, player);
        } catch (Exception ignored) {
            return player.m_269291_().m_269425_();
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the player's hit map on logout keeps the map from growing across sessions.
        LAST_HIT_TICK_BY_TARGET.remove(event.getEntity().m_20148_());
    }

    private static boolean canHitTargetNow(ServerPlayer player, LivingEntity target, long nowTick, int interval) {
        Map<Integer, Long> byTarget = LAST_HIT_TICK_BY_TARGET.computeIfAbsent(player.m_20148_(), id -> new HashMap<>());
        // Far in the past, but not so far that the subtraction below overflows.
        long last = byTarget.getOrDefault(target.m_19879_(), Long.MIN_VALUE / 2L);
        return nowTick - last >= interval;
    }

    private static void rememberHit(ServerPlayer player, LivingEntity target, long nowTick) {
        LAST_HIT_TICK_BY_TARGET
                .computeIfAbsent(player.m_20148_(), id -> new HashMap<>())
                .put(target.m_19879_(), nowTick);
    }

    /**
     * Non-finite values become 0; all others are clamped to [0, max].
     */
    private static float clampNonNegative(float value, float max) {
        if (!Float.isFinite(value)) return 0.0F;
        return Mth.m_14036_(value, 0.0F, max);
    }

    /**
     * Non-finite values become 0 even when 0 lies outside [min, max].
     */
    private static float clampFinite(float value, float min, float max) {
        if (!Float.isFinite(value)) return 0.0F;
        return Mth.m_14036_(value, min, max);
    }
}
