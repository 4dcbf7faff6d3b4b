/*
 * Fires configurable projectiles for players whose advanced_projectile ability instances are
 * enabled, and later turns the settings those projectiles carry into damage and a status effect on
 * hit. At the end of each server-side player tick, fireProjectiles clamps the ability properties
 * and spawns the volley. Damage settings go into CustomProjectile fields or, for other
 * projectiles, into persistent NBT plus the TRACKED_PROJECTILES map keyed by projectile UUID.
 * Every projectile also gets hit-effect NBT. onProjectileImpact and onLivingHurt read that state
 * back to deal or rewrite damage and to apply the effect.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.zalmevel.gabeupsp.ability.AdvancedProjectileAbility;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.entity.CustomProjectile;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;
import net.threetag.palladium.util.property.ArmTypeProperty;

public final class AdvancedProjectileEvents {
    private static final ResourceLocation ADVANCED_PROJECTILE_ID = new ResourceLocation("gabeupsp",
            "advanced_projectile");

    /**
     * Keys in the projectile's persistent data; fireProjectiles writes them and the impact, hurt
     * and hit-effect code read them back, so renaming one stops projectiles already tagged with
     * the old key from being recognised.
     */
    private static final String DAMAGE_NBT_KEY = "gabeupsp_advanced_projectile_damage";
    private static final String DAMAGE_TYPE_NBT_KEY = "gabeupsp_advanced_projectile_damage_type";
    private static final String HIT_EFFECT_NBT_KEY = "gabeupsp_advanced_projectile_hit_effect";
    private static final String HIT_EFFECT_STRENGTH_NBT_KEY = "gabeupsp_advanced_projectile_hit_effect_strength";
    private static final String HIT_EFFECT_DURATION_NBT_KEY = "gabeupsp_advanced_projectile_hit_effect_duration";

    /**
     * Damage settings of non-custom projectiles, by projectile UUID, put in when each one is fired
     * and removed when it impacts; impact handling prefers this entry over the NBT copy.
     */
    private static final Map<UUID, TrackedProjectile> TRACKED_PROJECTILES = new ConcurrentHashMap<>();

    private AdvancedProjectileEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase and only server players are handled, so client-side players never
        // spawn anything; each enabled instance fires a full volley on every such tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, ADVANCED_PROJECTILE_ID)) {
            fireProjectiles(player, instance);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();

        // CustomProjectile instances use the damage fields set at launch, so here only any map
        // entry is dropped and the hit effect applied; the event is not cancelled.
        if (projectile instanceof CustomProjectile) {
            TRACKED_PROJECTILES.remove(projectile.m_20148_());
            if (event.getRayTraceResult() instanceof EntityHitResult entityHitResult
                    && entityHitResult.m_82443_() instanceof LivingEntity livingTarget) {
                applyConfiguredHitEffect(livingTarget, projectile);
            }
            return;
        }

        // The entry is removed before the hit kind is checked, so block hits clear it too.
        TrackedProjectile tracked = TRACKED_PROJECTILES.remove(projectile.m_20148_());
        if (!(event.getRayTraceResult() instanceof EntityHitResult entityHitResult)) {
            return;
        }

        if (!(entityHitResult.m_82443_() instanceof LivingEntity target)) {
            return;
        }

        // A hit on the entity with the owner's UUID returns early, leaving the event to normal
        // handling.
        Entity owner = projectile.m_19749_();
        if (owner != null && target.m_20148_().equals(owner.m_20148_())) {
            return;
        }

        // The in-memory record wins; the NBT copy is read only when the map has no entry for this
        // UUID.
        float configuredDamage = tracked != null
                ? tracked.damage()
                : projectile.getPersistentData().m_128457_(DAMAGE_NBT_KEY);
        // Non-positive or non-finite damage means no override, so the impact proceeds normally.
        if (configuredDamage <= 0 || !Float.isFinite(configuredDamage)) {
            return;
        }

        ResourceLocation damageTypeId = tracked != null
                ? tracked.damageTypeId()
                : parseDamageType(projectile.getPersistentData().m_128461_(DAMAGE_TYPE_NBT_KEY));

        // Passes the configured damage with the built source to the target, applies the hit
        // effect, calls m_146870_ on the projectile and cancels the event so the projectile's own
        // impact handling does not run as well.
        DamageSource source = buildDamageSource(projectile, owner, damageTypeId);
        target.m_6469_(source, configuredDamage);
        applyConfiguredHitEffect(target, projectile);

        projectile.m_146870_();
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only hurts whose source's m_7640_ entity is a Projectile are touched.
        if (!(event.getSource().m_7640_() instanceof Projectile projectile)) {
            return;
        }

        // For non-custom projectiles tagged at launch the hurt amount is replaced by the stored
        // value, e.g. 9.0 whatever the projectile computed; CustomProjectile damage is left alone.
        if (projectile.getPersistentData().m_128441_(DAMAGE_NBT_KEY) && !(projectile instanceof CustomProjectile)) {
            float configuredDamage = projectile.getPersistentData().m_128457_(DAMAGE_NBT_KEY);
            if (configuredDamage > 0 && Float.isFinite(configuredDamage)) {
                event.setAmount(configuredDamage);
            }
        }

        // Runs for any projectile; untagged ones stop at the empty-effect check.
        applyConfiguredHitEffect(event.getEntity(), projectile);
    }

    private static void fireProjectiles(ServerPlayer player, AbilityInstance instance) {
        ServerLevel level = player.m_284548_();

        // When neither property resolves to a type, the whole volley is skipped.
        EntityType<?> type = resolveProjectileEntityType(instance);
        if (type == null) {
            return;
        }

        // Non-finite float properties end up at their lower bound, e.g. a NaN speed becomes 0.01;
        // the count is held between 1 and 64.
        int count = Mth.m_14045_(instance.getProperty(AdvancedProjectileAbility.COUNT), 1, 64);
        float speed = clamp(instance.getProperty(AdvancedProjectileAbility.SPEED), 0.01F, 8.0F);
        float inaccuracy = clamp(instance.getProperty(AdvancedProjectileAbility.INACCURACY), 0.0F, 180.0F);
        float yawOffset = clamp(instance.getProperty(AdvancedProjectileAbility.YAW_OFFSET), -360.0F, 360.0F);
        float pitchOffset = clamp(instance.getProperty(AdvancedProjectileAbility.PITCH_OFFSET), -360.0F, 360.0F);
        float yawSpread = Math.max(0.0F, clamp(instance.getProperty(AdvancedProjectileAbility.YAW_INNACURACY), 0.0F, 180.0F));
        float pitchSpread = Math.max(0.0F, clamp(instance.getProperty(AdvancedProjectileAbility.PITCH_INNACURACY), 0.0F, 180.0F));
        boolean useYawOverride = instance.getProperty(AdvancedProjectileAbility.USE_YAW_OVERRIDE);
        boolean usePitchOverride = instance.getProperty(AdvancedProjectileAbility.USE_PITCH_OVERRIDE);
        float yawOverride = clamp(instance.getProperty(AdvancedProjectileAbility.YAW_OVERRIDE), -360.0F, 360.0F);
        float pitchOverride = clamp(instance.getProperty(AdvancedProjectileAbility.PITCH_OVERRIDE), -89.9F, 89.9F);
        boolean alignVelocity = instance.getProperty(AdvancedProjectileAbility.ALIGN_VELOCITY_WITH_CALCULATED_ROTATION);
        boolean ignorePlayerMovement = instance.getProperty(AdvancedProjectileAbility.IGNORE_PLAYER_MOVEMENT);
        boolean damageFromPlayer = instance.getProperty(AdvancedProjectileAbility.DAMAGE_FROM_PLAYER);
        CompoundTag baseEntityData = instance.getProperty(AdvancedProjectileAbility.ENTITY_DATA);

        // Example: base 4, 0.5 per point and a stat of 10 give 4 + 10 * 0.5 = 9; a scale of -1
        // instead gives -6, floored to 0, which stores no damage below.
        float baseDamage = Math.max(0.0F, clamp(instance.getProperty(AdvancedProjectileAbility.BASE_DAMAGE), 0.0F, 100000.0F));
        float scalePerPoint = clamp(instance.getProperty(AdvancedProjectileAbility.SCALE_PER_POINT), -1000.0F, 1000.0F);
        String scaleStat = instance.getProperty(AdvancedProjectileAbility.SCALE_STAT);

        int scaleStatValue = getScaleStatValue(player, scaleStat);
        float scaledDamage = Math.max(0.0F, baseDamage + (scaleStatValue * scalePerPoint));

        ResourceLocation damageType = instance.getProperty(AdvancedProjectileAbility.DAMAGE_TYPE);
        ResourceLocation hitEffect = instance.getProperty(AdvancedProjectileAbility.HIT_EFFECT);
        int hitEffectStrength = Math.max(0, instance.getProperty(AdvancedProjectileAbility.HIT_EFFECT_STRENGTH));
        int hitEffectDuration = Math.max(0, instance.getProperty(AdvancedProjectileAbility.HIT_EFFECT_DURATION));

        RandomSource random = player.m_217043_();

        for (int i = 0; i < count; i++) {
            // Copying per projectile keeps each spawn's changes out of the shared ENTITY_DATA tag;
            // the id entry is always overwritten with the resolved type's registry key.
            CompoundTag spawnData = baseEntityData == null ? new CompoundTag() : baseEntityData.m_6426_();
            spawnData.m_128359_("id", BuiltInRegistries.f_256780_.m_7981_(type).toString());

            Entity created = EntityType.m_20645_(spawnData, level, entity -> entity);
            // Entities of a non-projectile type are passed to m_146870_ and skipped, so fewer than
            // count projectiles may spawn.
            if (!(created instanceof Projectile projectile)) {
                if (created != null) {
                    created.m_146870_();
                }
                continue;
            }

            float sourceYaw = player.m_146908_();
            float sourcePitch = player.m_146909_();

            // An override replaces the player's angle, then offset and spread are added: yaw 90
            // with offset 10 and spread 5 lands in [95, 105). Pitch is then clamped to ±89.9.
            float finalYaw = useYawOverride ? yawOverride : sourceYaw;
            float finalPitch = usePitchOverride ? pitchOverride : sourcePitch;
            finalYaw += yawOffset + randomBetween(random, -yawSpread, yawSpread);
            finalPitch += pitchOffset + randomBetween(random, -pitchSpread, pitchSpread);
            finalPitch = Mth.m_14036_(finalPitch, -89.9F, 89.9F);

            Vec3 launchDirection = Vec3.m_82498_(finalPitch, finalYaw);
            // A near-zero direction falls back to +Z so normalising it and the 0.5 block offset
            // from the eye stay defined.
            if (launchDirection.m_82556_() < 1.0E-6) {
                launchDirection = new Vec3(0.0D, 0.0D, 1.0D);
            }
            launchDirection = launchDirection.m_82541_();

            Vec3 eye = player.m_146892_();
            Vec3 spawnPos = eye.m_82549_(launchDirection.m_82490_(0.5D));

            projectile.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            projectile.m_5602_(player);
            projectile.m_146922_(finalYaw);
            projectile.m_146926_(finalPitch);

            // With alignment the velocity follows the computed direction; otherwise m_37251_ gets
            // the same pitch and yaw calls as sourcePitch and sourceYaw, so overrides, offsets and
            // spread then change only the projectile's rotation.
            if (alignVelocity) {
                projectile.m_6686_(launchDirection.f_82479_, launchDirection.f_82480_, launchDirection.f_82481_, speed, inaccuracy);
            } else {
                projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, speed, inaccuracy);
            }

            // Only the rotation launch adds the player's movement, so only it has any to take back
            if (ignorePlayerMovement && !alignVelocity) {
                Vec3 movement = player.m_20184_();
                // The vertical part is taken back only when m_20096_ returns false.
                projectile.m_20256_(projectile.m_20184_().m_82492_(movement.f_82479_, player.m_20096_() ? 0.0D : movement.f_82480_, movement.f_82481_));
            }

            // Order matters: scaled damage and type are set first, then DAMAGE_FROM_PLAYER
            // overwrites just the damage with the player's attribute value, keeping whatever
            // damage type the previous step left.
            if (projectile instanceof CustomProjectile customProjectile && scaledDamage > 0.0F) {
                customProjectile.damage = scaledDamage;
                customProjectile.damageType = damageType;
            }

            if (damageFromPlayer && projectile instanceof CustomProjectile customProjectile) {
                customProjectile.damage = (float) player.m_21133_(Attributes.f_22281_);
            }

            // Non-custom projectiles carry damage both as NBT and in the map; a scaledDamage of 0
            // stores neither, so their own damage stands.
            if (!(projectile instanceof CustomProjectile) && scaledDamage > 0.0F) {
                projectile.getPersistentData().m_128350_(DAMAGE_NBT_KEY, scaledDamage);
                projectile.getPersistentData().m_128359_(DAMAGE_TYPE_NBT_KEY, damageType.toString());
                TRACKED_PROJECTILES.put(projectile.m_20148_(), new TrackedProjectile(scaledDamage, damageType));
            }

            // Every projectile gets the hit-effect tags, even with no effect configured.
            projectile.getPersistentData().m_128359_(HIT_EFFECT_NBT_KEY, hitEffect.toString());
            projectile.getPersistentData().m_128405_(HIT_EFFECT_STRENGTH_NBT_KEY, hitEffectStrength);
            projectile.getPersistentData().m_128405_(HIT_EFFECT_DURATION_NBT_KEY, hitEffectDuration);

            level.m_7967_(projectile);

            // Arms swing once per spawned projectile, for the hands SWINGING_ARM maps for this
            // player.
            InteractionHand[] hands = instance.<ArmTypeProperty.ArmType>getProperty(AdvancedProjectileAbility.SWINGING_ARM).getHand(player);
            for (InteractionHand hand : hands) {
                player.m_21011_(hand, true);
            }
        }
    }

    /**
     * Empty or unparsable ids fall back to the location of DamageTypes.f_268534_.
     */
    private static ResourceLocation parseDamageType(String raw) {
        if (raw == null || raw.isEmpty()) {
            return DamageTypes.f_268534_.m_135782_();
        }
        ResourceLocation parsed = ResourceLocation.m_135820_(raw);
        return parsed == null ? DamageTypes.f_268534_.m_135782_() : parsed;
    }

    private static void applyConfiguredHitEffect(LivingEntity target, Projectile projectile) {
        String effectRaw = projectile.getPersistentData().m_128461_(HIT_EFFECT_NBT_KEY);
        if (effectRaw == null || effectRaw.isEmpty()) {
            return;
        }

        ResourceLocation effectId = ResourceLocation.m_135820_(effectRaw);
        // minecraft:empty means no effect; an id with no registered effect or a non-positive
        // duration also skip.
        if (effectId == null || effectId.equals(new ResourceLocation("minecraft", "empty"))) {
            return;
        }

        MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectId);
        if (effect == null) {
            return;
        }

        // Strength becomes the amplifier, both floored at zero; strength 1 and duration 100 give
        // amplifier 1 for 100 ticks, non-ambient with particles and icon shown.
        int duration = Math.max(0, projectile.getPersistentData().m_128451_(HIT_EFFECT_DURATION_NBT_KEY));
        int amplifier = Math.max(0, projectile.getPersistentData().m_128451_(HIT_EFFECT_STRENGTH_NBT_KEY));
        if (duration <= 0) {
            return;
        }

        target.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true, true));
    }

    /**
     * Priority: a PROJECTILE id other than minecraft:arrow that resolves wins, then an ENTITY_TYPE
     * other than EntityType.f_20548_, then whatever PROJECTILE resolves to, and last ENTITY_TYPE,
     * which may be null. E.g. PROJECTILE minecraft:arrow with a changed ENTITY_TYPE yields that
     * ENTITY_TYPE.
     */
    private static EntityType<?> resolveProjectileEntityType(AbilityInstance instance) {
        EntityType<?> fromEntityType = instance.getProperty(AdvancedProjectileAbility.ENTITY_TYPE);
        ResourceLocation projectileId = instance.getProperty(AdvancedProjectileAbility.PROJECTILE);
        EntityType<?> fromProjectileAlias = projectileId == null ? null : BuiltInRegistries.f_256780_.m_7745_(projectileId);

        boolean projectileCustomized = projectileId != null && !projectileId.equals(new ResourceLocation("minecraft", "arrow"));
        boolean entityTypeCustomized = fromEntityType != null && fromEntityType != EntityType.f_20548_;

        if (projectileCustomized && fromProjectileAlias != null) {
            return fromProjectileAlias;
        }
        if (entityTypeCustomized) {
            return fromEntityType;
        }

        if (fromProjectileAlias != null) {
            return fromProjectileAlias;
        }
        return fromEntityType;
    }

    /**
     * Looks the damage type up by id in the server level's registry; if any step throws, or the
     * level is not a server level, it falls back to a source from the living owner's m_269291_
     * sources naming projectile and owner, else the projectile's own m_269264_ source.
     */
    private static DamageSource buildDamageSource(Projectile projectile, Entity owner, ResourceLocation damageTypeId) {
        if (projectile.m_9236_() instanceof ServerLevel serverLevel) {
            try {
                ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, damageTypeId);
                Registry<DamageType> registry = serverLevel.m_9598_().m_175515_(Registries.f_268580_);
                Holder.Reference<DamageType> holder = registry.m_246971_(key);
                return new DamageSource(holder, projectile, owner);
            } catch (Exception ignored) {
                // Fallback below.
            }
        }

        if (owner instanceof LivingEntity living) {
            return living.m_269291_().m_269299_(projectile, living);
        }
        return projectile.m_269291_().m_269264_();
    }

    /**
     * Matching ignores case, so STR and str both read the STR stat; null, none or any other name
     * scales by 0.
     */
    private static int getScaleStatValue(ServerPlayer player, String rawScaleStat) {
        String scaleStat = rawScaleStat == null ? "none" : rawScaleStat.toLowerCase(Locale.ROOT);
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
     * Maps the random float onto the range: min -10, max 10 and 0.25 give -10 + 0.25 * 20 = -5. An
     * empty or reversed range returns min, so a spread of 0 adds no offset.
     */
    private static float randomBetween(RandomSource random, float min, float max) {
        if (max <= min) {
            return min;
        }
        return min + random.m_188501_() * (max - min);
    }

    /**
     * NaN or infinite input returns min before the range clamp is applied.
     */
    private static float clamp(float value, float min, float max) {
        if (!Float.isFinite(value)) {
            return min;
        }
        return Mth.m_14036_(value, min, max);
    }

    /**
     * Damage and damage type kept in memory per tracked projectile, matching the NBT copy written
     * at launch.
     */
    private record TrackedProjectile(float damage, ResourceLocation damageTypeId) {
    }
}
