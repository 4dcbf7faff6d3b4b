/*
 * Applies periodic area damage for each enabled aoe_damage ability instance a player holds. Every
 * END player tick, tickAoeDamage checks each instance's interval, and pulse clamps the instance's
 * properties, scales damage by a progression stat, builds a box around a point offset from the
 * player and damages the nearest eligible living entities. A static map keyed by player UUID and
 * target entity id records the tick of each accepted hit. A target is therefore hit at most once
 * per interval across all of that player's instances, and the player's entry is dropped on logout.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.zalmevel.gabeupsp.ability.AoeDamageAbility;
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

public final class AoeDamageEvents {
    private static final ResourceLocation AOE_DAMAGE_ABILITY_ID = new ResourceLocation("gabeupsp", "aoe_damage");
    /**
     * Outer key is the attacking player's UUID and inner key is the target's m_19879_() id; the
     * value is the m_46467_() tick of the last hit that m_6469_ accepted.
     */
    private static final Map<UUID, Map<Integer, Long>> LAST_HIT_TICK_BY_TARGET = new HashMap<>();

    private AoeDamageEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        tickAoeDamage(player);
    }

    private static void tickAoeDamage(ServerPlayer player) {
        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, AOE_DAMAGE_ABILITY_ID)) {
            // The interval is at least 1, so 0 or negative values pulse every tick; with 20, the
            // instance fires only when f_19797_ is a multiple of 20.
            int interval = Math.max(1, instance.getProperty(AoeDamageAbility.DAMAGE_INTERVAL_TICKS));
            if (player.f_19797_ % interval != 0) {
                continue;
            }

            pulse(player, instance, interval);
        }
    }

    private static void pulse(ServerPlayer player, AbilityInstance instance, int interval) {
        // Half-extents are capped at 32 and non-finite values become 0; a pulse with all three at
        // 0 does nothing.
        float rangeX = clampNonNegative(instance.getProperty(AoeDamageAbility.RANGE_X), 32.0F);
        float rangeY = clampNonNegative(instance.getProperty(AoeDamageAbility.RANGE_Y), 32.0F);
        float rangeZ = clampNonNegative(instance.getProperty(AoeDamageAbility.RANGE_Z), 32.0F);
        if (rangeX <= 0.0F && rangeY <= 0.0F && rangeZ <= 0.0F) {
            return;
        }
        float offsetForward = clampFinite(instance.getProperty(AoeDamageAbility.OFFSET_FORWARD), -32.0F, 32.0F);
        float offsetSide = clampFinite(instance.getProperty(AoeDamageAbility.OFFSET_SIDE), -32.0F, 32.0F);
        float offsetUp = clampFinite(instance.getProperty(AoeDamageAbility.OFFSET_UP), -32.0F, 32.0F);
        float baseDamage = Math.max(0.0F, clampFinite(instance.getProperty(AoeDamageAbility.BASE_DAMAGE), 0.0F, 100000.0F));
        float scalePerPoint = clampFinite(instance.getProperty(AoeDamageAbility.SCALE_PER_POINT), -1000.0F, 1000.0F);
        boolean affectAllies = instance.getProperty(AoeDamageAbility.AFFECT_ALLIES);
        boolean affectOwner = instance.getProperty(AoeDamageAbility.AFFECT_OWNER);
        boolean requireLos = instance.getProperty(AoeDamageAbility.REQUIRE_LOS);
        // A maxTargets of 0 means there is no cap.
        int maxTargets = Math.max(0, instance.getProperty(AoeDamageAbility.MAX_TARGETS_PER_TICK));

        int scaledStatValue = getScaleStatValue(player, instance.getProperty(AoeDamageAbility.SCALE_STAT));
        // Example: base 4, stat value 10 and scalePerPoint 0.5 give 9. A negative scale can drive
        // the result to 0 or below, which skips the pulse.
        float finalDamage = baseDamage + (scaledStatValue * scalePerPoint);
        if (!Float.isFinite(finalDamage) || finalDamage <= 0.0F) {
            return;
        }

        Vec3 center = getAoeCenter(player, offsetForward, offsetSide, offsetUp);
        AABB box = new AABB(
                center.f_82479_ - rangeX,
                center.f_82480_ - rangeY,
                center.f_82481_ - rangeZ,
                center.f_82479_ + rangeX,
                center.f_82480_ + rangeY,
                center.f_82481_ + rangeZ
        );

        // Only entities passing m_6084_() are collected, and they are copied into a new list so it
        // can be sorted.
        List<LivingEntity> targets = new ArrayList<>(
                player.m_284548_().m_6443_(LivingEntity.class, box, (entity) -> entity != null && entity.m_6084_())
        );
        // Sorted by squared distance to the player, not to the box center, so under a cap the hits
        // go to the entities nearest the player.
        targets.sort(Comparator.comparingDouble(player::m_20280_));

        long nowTick = player.m_9236_().m_46467_();
        int hitCount = 0;

        for (LivingEntity target : targets) {
            if (!affectOwner && target == player) {
                continue;
            }
            if (!affectAllies && target != player && player.m_7307_(target)) {
                continue;
            }
            if (requireLos && !player.m_142582_(target)) {
                continue;
            }
            // Because the map is shared, a target already hit this tick by another instance fails
            // this check, since 0 is less than any interval.
            if (!canHitTargetNow(player, target, nowTick, interval)) {
                continue;
            }

            // An unknown or unresolvable damage type id falls back inside buildDamageSource.
            DamageSource source = buildDamageSource(player, instance.getProperty(AoeDamageAbility.DAMAGE_TYPE_ID));
            boolean hurt = target.m_6469_(source, finalDamage);
            // Rejected hits are neither recorded nor counted, so the target can be tried again
            // next pulse and does not use up maxTargets.
            if (!hurt) {
                continue;
            }

            rememberHit(player, target, nowTick);
            hitCount++;
            if (maxTargets > 0 && hitCount >= maxTargets) {
                break;
            }
        }
    }

    /**
     * The forward axis ignores pitch: the look vector is flattened, and a look straight up or down
     * (near-zero length) falls back to +Z. The side axis is that direction turned a quarter, so
     * forward (0,0,1) gives side (-1,0,0). The base point is m_20182_() lifted by half of
     * m_20206_().
     */
    private static Vec3 getAoeCenter(ServerPlayer player, float forwardOffset, float sideOffset, float upOffset) {
        Vec3 look = player.m_20154_();
        Vec3 forwardHorizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (forwardHorizontal.m_82556_() < 1.0E-6D) {
            forwardHorizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }
        forwardHorizontal = forwardHorizontal.m_82541_();

        Vec3 right = new Vec3(-forwardHorizontal.f_82481_, 0.0D, forwardHorizontal.f_82479_).m_82541_();
        Vec3 base = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.5D, 0.0D);
        return base
                .m_82549_(forwardHorizontal.m_82490_(forwardOffset))
                .m_82549_(right.m_82490_(sideOffset))
                .m_82520_(0.0D, upOffset, 0.0D);
    }

    private static int getScaleStatValue(ServerPlayer player, String scaleStatRaw) {
        // Null maps to none and matching ignores case through Locale.ROOT, so STR and str both
        // read ProgressionStat.STR; any other name scales by 0.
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
     * Any exception while resolving the key or holder returns the fallback from
     * m_269291_().m_269425_() instead of breaking the pulse.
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
        // Drops the hit history this player built up when they log out.
        LAST_HIT_TICK_BY_TARGET.remove(event.getEntity().m_20148_());
    }

    private static boolean canHitTargetNow(ServerPlayer player, LivingEntity target, long nowTick, int interval) {
        // Checking also creates the player's inner map if it does not exist yet.
        Map<Integer, Long> byTarget = LAST_HIT_TICK_BY_TARGET.computeIfAbsent(player.m_20148_(), id -> new HashMap<>());
        // Half of Long.MIN_VALUE, so that nowTick - last cannot overflow for unseen targets
        long last = byTarget.getOrDefault(target.m_19879_(), Long.MIN_VALUE / 2L);
        // Example with interval 20 and a last hit at tick 100: tick 115 gives 15 and is refused,
        // while tick 120 gives 20 and passes.
        return nowTick - last >= interval;
    }

    private static void rememberHit(ServerPlayer player, LivingEntity target, long nowTick) {
        LAST_HIT_TICK_BY_TARGET
                .computeIfAbsent(player.m_20148_(), id -> new HashMap<>())
                .put(target.m_19879_(), nowTick);
    }

    /**
     * NaN and infinities become 0; other values are clamped into [0, max].
     */
    private static float clampNonNegative(float value, float max) {
        if (!Float.isFinite(value)) {
            return 0.0F;
        }
        return Mth.m_14036_(value, 0.0F, max);
    }

    /**
     * Non-finite input returns 0 rather than a bound; 0 lies inside every range passed in this
     * file.
     */
    private static float clampFinite(float value, float min, float max) {
        if (!Float.isFinite(value)) {
            return 0.0F;
        }
        return Mth.m_14036_(value, min, max);
    }
}
