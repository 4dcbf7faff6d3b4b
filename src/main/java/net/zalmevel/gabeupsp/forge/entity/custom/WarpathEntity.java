/*
 * A GeckoLib-animated melee monster with a blue boss bar. At spawn it raises its base stats from
 * the highest progression level among nearby players, and it saves that level in its tag. Each
 * server tick it counts down three timers, then either starts a short leap toward its target or
 * advances a chop special whose hit lands midway through an 8-tick window. Three synced integers
 * (punch ticks, punch variant and special state) are written on the server and read by the
 * animation controller to choose chop, alternating punches, walk or idle.
 */
package net.zalmevel.gabeupsp.forge.entity.custom;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WarpathEntity extends Monster implements GeoEntity {
    /**
     * Synced so the animation controller can read them on the other side: remaining
     * punch-animation ticks, which of the two punch clips to play, and whether a chop is running.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIM_TICKS = SynchedEntityData.m_135353_(WarpathEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_VARIANT = SynchedEntityData.m_135353_(WarpathEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SPECIAL_STATE = SynchedEntityData.m_135353_(WarpathEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Set into DATA_ATTACK_ANIM_TICKS on each landed melee hit; while it is above zero the
     * controller keeps playing a punch clip.
     */
    private static final int ATTACK_ANIM_DURATION_TICKS = 12;

    private static final int SPECIAL_STATE_NONE = 0;
    private static final int SPECIAL_STATE_CHOP = 1;
    private static final int CHOP_ANIM_TICKS = 8;
    private static final int CHOP_COOLDOWN_TICKS = 130;
    // Percent chance per tick to start a chop when in range.
    private static final int CHOP_TRIGGER_CHANCE = 12;
    /**
     * Compared squared (9.61) against m_20280_; the impact check widens this by 0.6 to tolerate
     * the target stepping back mid-swing.
     */
    private static final double CHOP_TRIGGER_DISTANCE = 3.1D;
    // Remaining chop ticks at which the hit lands.
    private static final int CHOP_IMPACT_TICK = 4;
    /**
     * Crit roll is m_188500_() < 0.18; a crit multiplies the already multiplied chop damage, so
     * the total is 1.85 × 1.45 ≈ 2.68 times the attack attribute.
     */
    private static final double CHOP_CRIT_CHANCE = 0.18D;
    private static final float CHOP_DAMAGE_MULTIPLIER = 1.85F;
    private static final float CHOP_CRIT_MULTIPLIER = 1.45F;

    private static final int LEAP_COOLDOWN_TICKS = 60;
    /**
     * Leaps only at squared distances from 12.25 to 196, so leaps close the gap while the chop
     * covers close range.
     */
    private static final double LEAP_MIN_DISTANCE = 3.5D;
    private static final double LEAP_MAX_DISTANCE = 14.0D;
    // Percent chance per tick to leap when in range.
    private static final int LEAP_TRIGGER_CHANCE = 24;
    private static final double LEAP_FORWARD_SPEED = 1.05D;
    private static final double LEAP_UP_SPEED = 0.62D;
    /**
     * Half-size added on each side of the bounding box when collecting players for level scaling,
     * not a spherical radius.
     */
    private static final double PLAYER_LEVEL_SCAN_RADIUS = 96.0D;

    private static final double BASE_MAX_HEALTH = 205.0D;
    private static final double BASE_MOVEMENT_SPEED = 0.27D;
    private static final double BASE_ATTACK_DAMAGE = 22.0D;
    private static final double BASE_ARMOR = 12.0D;
    private static final double BASE_ARMOR_TOUGHNESS = 4.0D;
    private static final double BASE_FOLLOW_RANGE = 38.0D;
    private static final double BASE_KNOCKBACK_RESISTANCE = 0.45D;

    /**
     * Added once per player level above 1; see applyScalingFromNearbyPlayerLevel for a worked
     * example.
     */
    private static final double PER_LEVEL_MAX_HEALTH = 0.70D;
    private static final double PER_LEVEL_MOVEMENT_SPEED = 0.0002D;
    private static final double PER_LEVEL_ATTACK_DAMAGE = 0.075D;
    private static final double PER_LEVEL_ARMOR = 0.03D;
    private static final double PER_LEVEL_ARMOR_TOUGHNESS = 0.012D;
    private static final double PER_LEVEL_FOLLOW_RANGE = 0.02D;
    private static final String SCALED_FROM_PLAYER_LEVEL_TAG = "ScaledFromPlayerLevel";

    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.warpath.idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.warpath.walk");
    private static final RawAnimation PUNCH1_ANIMATION = RawAnimation.begin().thenPlay("animation.warpath.punch1");
    private static final RawAnimation PUNCH2_ANIMATION = RawAnimation.begin().thenPlay("animation.warpath.punch2");
    private static final RawAnimation CHOP_ANIMATION = RawAnimation.begin().thenPlay("animation.warpath.chop");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Title and progress are refreshed in m_8024_; the player list is maintained by m_6457_ and
     * m_6452_.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.BLUE,
            BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Server-only toggle between 0 and 1, copied into DATA_ATTACK_VARIANT on each landed hit so
     * consecutive punches alternate clips.
     */
    private int nextAttackVariant;

    /**
     * Counts down from CHOP_ANIM_TICKS while a chop runs; reaching 0 ends the chop.
     */
    private int specialStateTicks;
    /**
     * Chop cooldown, counted down in m_8107_ and reset to CHOP_COOLDOWN_TICKS when a chop
     * finishes.
     */
    private int specialCooldownTicks;
    private int leapCooldownTicks;
    /**
     * Guards the single damage application per chop, because the impact condition stays true for
     * several ticks.
     */
    private boolean chopImpactApplied;
    /**
     * Defaults to 1 so a mob that was never scaled and has no saved tag still reports level 1.
     */
    private int scaledFromPlayerLevel = 1;

    public WarpathEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Base attribute values matching the BASE_ constants, which spawn-time scaling then overwrites
     * with level-adjusted ones.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, BASE_MAX_HEALTH)
                .m_22268_(Attributes.f_22279_, BASE_MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22281_, BASE_ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22284_, BASE_ARMOR)
                .m_22268_(Attributes.f_22285_, BASE_ARMOR_TOUGHNESS)
                .m_22268_(Attributes.f_22278_, BASE_KNOCKBACK_RESISTANCE)
                .m_22268_(Attributes.f_22277_, BASE_FOLLOW_RANGE);
    }

    /**
     * Rejects spawns outside the Level.f_46428_ dimension or where m_45527_ fails for the
     * position, then defers to Mob.m_217057_ for the generic monster checks.
     */
    public static boolean checkWarpathSpawnRules(
            EntityType<WarpathEntity> entityType,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random) {
        if (level.m_6018_().m_46472_() != Level.f_46428_) {
            return false;
        }

        if (!level.m_6018_().m_45527_(pos)) {
            return false;
        }

        return Mob.m_217057_(entityType, level, spawnType, pos, random);
    }

    @Override
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType spawnType,
            SpawnGroupData spawnGroupData,
            CompoundTag tag) {
        // The parent runs first so that its result is kept and the scaling below writes its base
        // values after the parent's setup.
        SpawnGroupData result = super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
        applyScalingFromNearbyPlayerLevel(level);
        return result;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every accessor needs a starting value here before it can be read or set; all three start
        // at zero, meaning no punch and no chop.
        this.f_19804_.m_135372_(DATA_ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135372_(DATA_ATTACK_VARIANT, 0);
        this.f_19804_.m_135372_(DATA_SPECIAL_STATE, SPECIAL_STATE_NONE);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the level number is written; the attribute values themselves are not recalculated
        // on load.
        tag.m_128405_(SCALED_FROM_PLAYER_LEVEL_TAG, this.scaledFromPlayerLevel);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_(SCALED_FROM_PLAYER_LEVEL_TAG)) {
            // Clamped so a saved 0 or negative level reads back as 1; an absent key leaves the
            // field's default.
            this.scaledFromPlayerLevel = Math.max(1, tag.m_128451_(SCALED_FROM_PLAYER_LEVEL_TAG));
        }
    }

    public int getScaledFromPlayerLevel() {
        return Math.max(1, this.scaledFromPlayerLevel);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals conflict: floating first, then melee pursuit at 1.08 speed,
        // then wandering and looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.08D, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.95D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Retaliates against attackers and hunts hostile mobs, but never targets players on its own.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Scans for a new target on a random interval of about 1 in 10 ticks and requires line of
        // sight; the predicate excludes itself, other Warpaths and any mob that is not an Enemy.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this,
                Mob.class,
                10,
                true,
                false,
                target -> target != this && !(target instanceof WarpathEntity) && target instanceof Enemy));
    }

    /**
     * Server-side per-tick driver: counts down timers, then runs at most one ability per tick,
     * with a leap taking precedence over the chop.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();

        // Synced fields and timers are only advanced on the side whose level flag f_46443_ is
        // false, so the other side just reads the synced values.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Counts the punch animation window down to zero, after which the controller falls back to
        // walk or idle.
        int attackTicks = this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS);
        if (attackTicks > 0) {
            this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, attackTicks - 1);
        }

        if (this.specialCooldownTicks > 0) {
            this.specialCooldownTicks -= 1;
        }

        if (this.leapCooldownTicks > 0) {
            this.leapCooldownTicks -= 1;
        }

        // A successful leap ends the tick, so a chop cannot start or advance on the same tick as a
        // leap.
        if (tryShortLeap()) {
            return;
        }

        tickSpecialChop();
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        this.bossEvent.m_6456_(this.m_5446_());
        // Progress is m_21223_ divided by m_21233_, recomputed on every call so the bar tracks
        // damage and healing.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Ordinary melee is refused while a chop is active, so the chop is the only damage in that
        // window.
        if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) != SPECIAL_STATE_NONE) {
            return false;
        }

        boolean hit = super.m_7327_(target);
        if (hit && !this.m_9236_().f_46443_) {
            // The variant is written before the tick count so the controller never sees a fresh
            // punch window with a stale clip choice.
            this.f_19804_.m_135381_(DATA_ATTACK_VARIANT, this.nextAttackVariant);
            // Example: hits land as variant 0, 1, 0, 1, so the controller alternates punch1 and
            // punch2.
            this.nextAttackVariant = this.nextAttackVariant == 0 ? 1 : 0;
            this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, ATTACK_ANIM_DURATION_TICKS);
        }
        return hit;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main_controller", 0, state -> {
            // Priority order: chop overrides punches, which override locomotion; each one-shot
            // clip is force-reset only when switching to it, so it replays from the start.
            int specialState = this.f_19804_.m_135370_(DATA_SPECIAL_STATE);
            if (specialState == SPECIAL_STATE_CHOP) {
                // Doubled playback so the chop clip fits its 8-tick server window.
                state.setControllerSpeed(2.05F);
                if (!state.isCurrentAnimation(CHOP_ANIMATION)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(CHOP_ANIMATION);
                }
                return PlayState.CONTINUE;
            }

            int attackTicks = this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS);
            if (attackTicks > 0) {
                RawAnimation attackAnimation = this.f_19804_.m_135370_(DATA_ATTACK_VARIANT) == 0
                        ? PUNCH1_ANIMATION
                        : PUNCH2_ANIMATION;
                state.setControllerSpeed(1.55F);
                if (!state.isCurrentAnimation(attackAnimation)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(attackAnimation);
                }
                return PlayState.CONTINUE;
            }

            // When no special or punch is active but a one-shot clip is still current, it is reset
            // so a later punch or chop starts from its first frame.
            if (state.isCurrentAnimation(PUNCH1_ANIMATION)
                    || state.isCurrentAnimation(PUNCH2_ANIMATION)
                    || state.isCurrentAnimation(CHOP_ANIMATION)) {
                state.resetCurrentAnimation();
            }

            state.setControllerSpeed(1.0F);
            if (state.isMoving()) {
                return state.setAndContinue(WALK_ANIMATION);
            }
            return state.setAndContinue(IDLE_ANIMATION);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Passes the player to the boss bar so its audience follows the hooks in this method and
        // the next.
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    /**
     * Runs only when no leap happened this tick. In state NONE it may start a chop, otherwise it
     * holds the mob still and counts the chop down. With 8 ticks, the counter reads 7, 6, 5, 4 on
     * the following ticks, so the hit lands on the fourth tick after the start and the chop ends
     * on the eighth.
     */
    private void tickSpecialChop() {
        int specialState = this.f_19804_.m_135370_(DATA_SPECIAL_STATE);
        if (specialState == SPECIAL_STATE_NONE) {
            tryStartSpecialChop();
            return;
        }

        // Stops navigation and zeroes the first and third motion components, keeping the second,
        // so the mob stays rooted but can still fall.
        this.m_21573_().m_26573_();
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);

        if (this.specialStateTicks > 0) {
            this.specialStateTicks -= 1;
        }

        spawnChopTrailParticles();

        if (!this.chopImpactApplied && this.specialStateTicks <= CHOP_IMPACT_TICK) {
            executeChopImpact();
            this.chopImpactApplied = true;
        }

        // Finishing the chop returns the state to NONE and starts the 130-tick cooldown, which
        // also blocks new chops until it expires.
        if (this.specialStateTicks <= 0) {
            this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_NONE);
            this.specialCooldownTicks = CHOP_COOLDOWN_TICKS;
        }
    }

    private void spawnChopTrailParticles() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Emits on even values of f_19797_ only, halving the particle rate.
        if ((this.f_19797_ & 1) != 0) {
            return;
        }

        Vec3 look = this.m_20154_().m_82541_();
        // Rotating the unit look vector by 90 degrees in the horizontal plane gives a sideways
        // axis, so the particles sit 0.85 ahead and 0.45 to one side at 1.2 of the mob's height.
        double sideX = -look.f_82481_;
        double sideZ = look.f_82479_;

        double y = this.m_20227_(1.2D);
        double armX = this.m_20185_() + (look.f_82479_ * 0.85D) + (sideX * 0.45D);
        double armZ = this.m_20189_() + (look.f_82481_ * 0.85D) + (sideZ * 0.45D);

        serverLevel.m_8767_(ParticleTypes.f_123766_, armX, y, armZ, 1, 0.02D, 0.06D, 0.02D, 0.0D);
        serverLevel.m_8767_(ParticleTypes.f_123796_, armX, y, armZ, 2, 0.08D, 0.08D, 0.08D, 0.01D);
    }

    /**
     * Every gate must pass: cooldown expired, a target that passes m_6084_ and m_142582_, squared
     * distance at most 9.61, and a random roll m_188503_(100) under 12, which is a 12 in 100
     * chance per tick.
     */
    private void tryStartSpecialChop() {
        LivingEntity target = this.m_5448_();
        if (this.specialCooldownTicks > 0 || target == null || !target.m_6084_()) {
            return;
        }

        if (!this.m_142582_(target)) {
            return;
        }

        double distanceSqr = this.m_20280_(target);
        double maxRangeSqr = CHOP_TRIGGER_DISTANCE * CHOP_TRIGGER_DISTANCE;
        if (distanceSqr > maxRangeSqr) {
            return;
        }

        if (this.f_19796_.m_188503_(100) >= CHOP_TRIGGER_CHANCE) {
            return;
        }

        // Clears any punch animation window so the controller switches straight to the chop clip,
        // and resets the impact guard for this chop.
        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_CHOP);
        this.specialStateTicks = CHOP_ANIM_TICKS;
        this.chopImpactApplied = false;
    }

    /**
     * Revalidates the target at impact time because it may have died, moved out of sight or
     * stepped back since the chop began. Damage is the attack attribute times 1.85, which with the
     * base 22 gives 40.7, or about 59.0 on a crit.
     */
    private void executeChopImpact() {
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || !this.m_142582_(target)) {
            return;
        }

        // 3.1 + 0.6 = 3.7, compared squared as 13.69.
        double impactRange = CHOP_TRIGGER_DISTANCE + 0.6D;
        if (this.m_20280_(target) > impactRange * impactRange) {
            return;
        }

        float baseDamage = (float) (this.m_21133_(Attributes.f_22281_) * CHOP_DAMAGE_MULTIPLIER);
        boolean crit = this.f_19796_.m_188500_() < CHOP_CRIT_CHANCE;
        float totalDamage = crit ? baseDamage * CHOP_CRIT_MULTIPLIER : baseDamage;

        target.m_6469_(this.m_269291_().m_269333_(this), totalDamage);

        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt((dx * dx) + (dz * dz));
        // Knockback follows the horizontal unit vector from the mob to the target at 0.95 with
        // 0.25 upward; a target at nearly the same x and z gets none, which avoids dividing by
        // about zero.
        if (horizontalDistance > 1.0E-4D) {
            target.m_5997_((dx / horizontalDistance) * 0.95D, 0.25D, (dz / horizontalDistance) * 0.95D);
            target.f_19864_ = true;
        }

        // A crit picks a different sound and adds 14 particles around the target's mid-height;
        // pitch varies randomly between 0.95 and 1.05.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(
                    null,
                    this.m_20183_(),
                    crit ? SoundEvents.f_12313_ : SoundEvents.f_12316_,
                    SoundSource.HOSTILE,
                    1.0f,
                    0.95f + (this.f_19796_.m_188501_() * 0.1f));

            if (crit) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123797_,
                        target.m_20185_(),
                        target.m_20227_(0.6D),
                        target.m_20189_(),
                        14,
                        0.35D,
                        0.4D,
                        0.35D,
                        0.12D);
            }
        }
    }

    /**
     * Returns true only when a leap was launched, which makes m_8107_ skip the chop for that tick.
     * Requires no active chop, an expired cooldown and m_20096_() to hold.
     */
    private boolean tryShortLeap() {
        if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) != SPECIAL_STATE_NONE || this.leapCooldownTicks > 0 || !this.m_20096_()) {
            return false;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || !this.m_142582_(target)) {
            return false;
        }

        double distanceSqr = this.m_20280_(target);
        // Squared comparisons avoid a square root: the target must be between 3.5 and 14 blocks
        // away, and then 24 rolls in 100 succeed.
        if (distanceSqr < LEAP_MIN_DISTANCE * LEAP_MIN_DISTANCE
                || distanceSqr > LEAP_MAX_DISTANCE * LEAP_MAX_DISTANCE) {
            return false;
        }

        if (this.f_19796_.m_188503_(100) >= LEAP_TRIGGER_CHANCE) {
            return false;
        }

        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt((dx * dx) + (dz * dz));
        // Guards the normalisation below against a zero horizontal offset.
        if (horizontalDistance < 1.0E-4D) {
            return false;
        }

        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, 0);
        // Example: target offset dx 6, dz 8 gives horizontal distance 10 and motion (0.63, 0.62,
        // 0.84), followed by a 60-tick cooldown.
        this.m_20334_((dx / horizontalDistance) * LEAP_FORWARD_SPEED, LEAP_UP_SPEED, (dz / horizontalDistance) * LEAP_FORWARD_SPEED);
        this.f_19812_ = true;
        this.leapCooldownTicks = LEAP_COOLDOWN_TICKS;
        return true;
    }

    /**
     * Uses the highest level among players in the inflated box who fail m_5833_, or 1 when none
     * are found. Example: level 51 gives offset 50, so health is 240, speed 0.28, damage 25.75,
     * armor 13.5, toughness 4.6 and follow range 39.
     */
    private void applyScalingFromNearbyPlayerLevel(ServerLevelAccessor levelAccessor) {
        ServerLevel serverLevel = levelAccessor.m_6018_();

        int highestNearbyLevel = serverLevel.m_6443_(Player.class, this.m_20191_().m_82400_(PLAYER_LEVEL_SCAN_RADIUS),
                        player -> !player.m_5833_())
                .stream()
                .mapToInt(player -> PlayerProgressionManager.get(player).getLevel())
                .max()
                .orElse(1);

        // Level 1 or below adds nothing; the raw highest level is stored, and
        // getScaledFromPlayerLevel clamps it to at least 1.
        int levelOffset = Math.max(0, highestNearbyLevel - 1);
        this.scaledFromPlayerLevel = highestNearbyLevel;

        setBaseValue(Attributes.f_22276_, BASE_MAX_HEALTH + (PER_LEVEL_MAX_HEALTH * levelOffset));
        setBaseValue(Attributes.f_22279_, BASE_MOVEMENT_SPEED + (PER_LEVEL_MOVEMENT_SPEED * levelOffset));
        setBaseValue(Attributes.f_22281_, BASE_ATTACK_DAMAGE + (PER_LEVEL_ATTACK_DAMAGE * levelOffset));
        setBaseValue(Attributes.f_22284_, BASE_ARMOR + (PER_LEVEL_ARMOR * levelOffset));
        setBaseValue(Attributes.f_22285_, BASE_ARMOR_TOUGHNESS + (PER_LEVEL_ARMOR_TOUGHNESS * levelOffset));
        setBaseValue(Attributes.f_22277_, BASE_FOLLOW_RANGE + (PER_LEVEL_FOLLOW_RANGE * levelOffset));
        // Knockback resistance is deliberately held at its base value regardless of level.
        setBaseValue(Attributes.f_22278_, BASE_KNOCKBACK_RESISTANCE);

        // Sets the current value to the new maximum so the mob spawns at full scaled health rather
        // than keeping the pre-scaling amount.
        this.m_21153_(this.m_21233_());
    }

    /**
     * Silently skips attributes the entity has no instance for, instead of failing.
     */
    private void setBaseValue(Attribute attribute, double value) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }
}
