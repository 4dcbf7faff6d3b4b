/*
 * Defines a boss-bar monster whose punch, leap and ground-slam logic runs inside m_8107_. A
 * GeckoLib controller picks animations from three synched integers. Each m_8107_ call counts down
 * the punch counter and both cooldowns, tries a leap, and only if no leap fired advances the slam
 * state machine (none, windup, activate). m_7327_ sets the punch counter and alternates the punch
 * variant, and refuses hits during a slam. At spawn, m_6518_ raises the base attributes from the
 * highest progression level among nearby players and records that level, which is saved under a
 * tag.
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
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BlobEntity extends Monster implements GeoEntity {
    /**
     * Three integers kept in synched data: the punch countdown, the punch variant (0 or 1) and the
     * slam state. They are written only inside !m_9236_().f_46443_ branches and read by the
     * animation controller.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIM_TICKS =
            SynchedEntityData.m_135353_(BlobEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_VARIANT =
            SynchedEntityData.m_135353_(BlobEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SPECIAL_STATE =
            SynchedEntityData.m_135353_(BlobEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Set on each landed hit, then lowered by one per m_8107_ call, so a punch clip stays selected
     * for 12 calls.
     */
    private static final int ATTACK_ANIM_DURATION_TICKS = 12;

    /**
     * Values of DATA_SPECIAL_STATE: tryStartSpecialSlam moves NONE to WINDUP, and tickSpecialSlam
     * moves WINDUP to ACTIVATE and ACTIVATE back to NONE.
     */
    private static final int SPECIAL_STATE_NONE = 0;
    private static final int SPECIAL_STATE_WINDUP = 1;
    private static final int SPECIAL_STATE_ACTIVATE = 2;

    /**
     * Counted in m_8107_ calls: the start call sets 7, and the next seven calls bring it to 0 and
     * switch to ACTIVATE with 6. The first ACTIVATE call lands the impact, the sixth returns to
     * NONE, and then 110 calls of cooldown must pass.
     */
    private static final int SPECIAL_WINDUP_TICKS = 7;
    private static final int SPECIAL_ACTIVATE_TICKS = 6;
    private static final int SPECIAL_COOLDOWN_TICKS = 110;
    /**
     * A roll from f_19796_.m_188503_(100) passes only when it is below 18. Distances are compared
     * squared against m_20280_, so 5.5 becomes 30.25.
     */
    private static final int SPECIAL_TRIGGER_CHANCE = 18;
    private static final double SPECIAL_TRIGGER_DISTANCE = 5.5d;
    /**
     * The impact reaches living entities within 4.5 blocks and deals at least 14 damage. Knockback
     * scales a horizontal unit direction by 1.65 and adds 0.35 upward.
     */
    private static final double SPECIAL_AOE_RADIUS = 4.5d;
    private static final float SPECIAL_BASE_DAMAGE = 14.0f;
    private static final double SPECIAL_KNOCKBACK_STRENGTH = 1.65d;
    private static final double SPECIAL_KNOCKUP = 0.35d;

    private static final int LEAP_COOLDOWN_TICKS = 80;
    /**
     * The leap window of 3 to 16 blocks is checked as squared distances from 9 to 256.
     */
    private static final double LEAP_MIN_DISTANCE = 3.0d;
    private static final double LEAP_MAX_DISTANCE = 16.0d;
    private static final int LEAP_TRIGGER_CHANCE = 18;
    /**
     * For a target 6 away on x and 8 on z (horizontal distance 10), m_20334_ receives (0.69, 0.78,
     * 0.92).
     */
    private static final double LEAP_FORWARD_SPEED = 1.15d;
    private static final double LEAP_UP_SPEED = 0.78d;

    private static final double PLAYER_LEVEL_SCAN_RADIUS = 96.0d;
    private static final double BASE_MAX_HEALTH = 220.0d;
    private static final double BASE_MOVEMENT_SPEED = 0.24d;
    private static final double BASE_ATTACK_DAMAGE = 18.0d;
    private static final double BASE_ARMOR = 14.0d;
    private static final double BASE_ARMOR_TOUGHNESS = 5.0d;
    private static final double BASE_FOLLOW_RANGE = 36.0d;
    private static final double BASE_KNOCKBACK_RESISTANCE = 0.40d;

    /**
     * For each level above 1 of the highest nearby player, these amounts are added to the base
     * values. Knockback resistance has no such amount and stays at 0.40.
     */
    private static final double PER_LEVEL_MAX_HEALTH = 0.85d;
    private static final double PER_LEVEL_MOVEMENT_SPEED = 0.00012d;
    private static final double PER_LEVEL_ATTACK_DAMAGE = 0.065d;
    private static final double PER_LEVEL_ARMOR = 0.032d;
    private static final double PER_LEVEL_ARMOR_TOUGHNESS = 0.014d;
    private static final double PER_LEVEL_FOLLOW_RANGE = 0.020d;
    private static final String SCALED_FROM_PLAYER_LEVEL_TAG = "ScaledFromPlayerLevel";

    /**
     * Idle and walk loop. Punch and slam clips play once and are restarted through
     * forceAnimationReset when chosen again.
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.blob.idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.blob.walk");
    private static final RawAnimation PUNCH1_ANIMATION = RawAnimation.begin().thenPlay("animation.blob.punch1");
    private static final RawAnimation PUNCH2_ANIMATION = RawAnimation.begin().thenPlay("animation.blob.punch2");
    private static final RawAnimation SLAM_ACTIVATE_ANIMATION = RawAnimation.begin().thenPlay("animation.blob.slam.activate");
    private static final RawAnimation SLAM_WINDUP_ANIMATION = RawAnimation.begin().thenPlay("animation.blob.slam.windup");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Built with m_5446_() at construction. Its name and progress are refreshed on every m_8024_
     * call.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.PROGRESS
    );
    /**
     * Written into DATA_ATTACK_VARIANT on the next landed hit and then toggled, so consecutive
     * punches alternate 0, 1, 0.
     */
    private int nextAttackVariant = 0;
    /**
     * Countdown for the current slam phase. It only matters while DATA_SPECIAL_STATE is not NONE.
     */
    private int specialStateTicks = 0;
    private int specialCooldownTicks = 0;
    private int leapCooldownTicks = 0;
    /**
     * Makes sure executeSlamImpact runs once per slam. It is cleared on entering WINDUP and on
     * entering ACTIVATE.
     */
    private boolean slamImpactApplied = false;
    /**
     * Highest nearby player level captured at spawn. It defaults to 1 and is clamped to at least 1
     * when loaded or returned.
     */
    private int scaledFromPlayerLevel = 1;

    public BlobEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * applyScalingFromNearbyPlayerLevel later overwrites these same seven base values when m_6518_
     * runs.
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
     * Both level checks must pass: m_46472_() must equal Level.f_46428_ and m_45527_ must hold at
     * pos. Only then does Mob.m_217057_ decide.
     */
    public static boolean checkBlobSpawnRules(EntityType<BlobEntity> entityType,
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
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData, CompoundTag tag) {
        // Super runs first, before scaling rewrites the base attributes. Its return value passes
        // through unchanged.
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
        applyScalingFromNearbyPlayerLevel(level);
        return data;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starting values: no punch running, variant 0, no slam.
        this.f_19804_.m_135372_(DATA_ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135372_(DATA_ATTACK_VARIANT, 0);
        this.f_19804_.m_135372_(DATA_SPECIAL_STATE, SPECIAL_STATE_NONE);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the recorded level is stored here. If the tag is missing on load, the field keeps
        // its default of 1.
        tag.m_128405_(SCALED_FROM_PLAYER_LEVEL_TAG, this.scaledFromPlayerLevel);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_(SCALED_FROM_PLAYER_LEVEL_TAG)) {
            this.scaledFromPlayerLevel = Math.max(1, tag.m_128451_(SCALED_FROM_PLAYER_LEVEL_TAG));
        }
    }

    public int getScaledFromPlayerLevel() {
        return Math.max(1, this.scaledFromPlayerLevel);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // All combat timing runs only when f_46443_ is false. The synched values written here are
        // what the controller reads.
        if (!this.m_9236_().f_46443_) {
            int attackTicks = this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS);
            if (attackTicks > 0) {
                this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, attackTicks - 1);
            }

            // Cooldowns drop before the attempts below, so a cooldown of 1 already allows a leap
            // or slam in this same call.
            if (this.specialCooldownTicks > 0) {
                this.specialCooldownTicks--;
            }

            if (this.leapCooldownTicks > 0) {
                this.leapCooldownTicks--;
            }

            // A leap that fires ends the call, so that call neither starts nor advances a slam.
            // tryShortLeap refuses while a slam runs, so a slam in progress is never stalled this
            // way.
            if (tryShortLeap()) {
                return;
            }

            tickSpecialSlam();
        }
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        this.bossEvent.m_6456_(this.m_5446_());
        // Progress is the ratio of m_21223_() to m_21233_(); for example, 110 of 220 gives 0.5.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }

    @Override
    public boolean m_7327_(Entity target) {
        // No melee hit is dealt during WINDUP or ACTIVATE, so punch and slam never overlap.
        if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) != SPECIAL_STATE_NONE) {
            return false;
        }

        boolean hit = super.m_7327_(target);
        if (hit && !this.m_9236_().f_46443_) {
            // The variant is written before the toggle: the first hit uses 0, the second 1, the
            // third 0.
            this.f_19804_.m_135381_(DATA_ATTACK_VARIANT, this.nextAttackVariant);
            this.nextAttackVariant = this.nextAttackVariant == 0 ? 1 : 0;
            this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, ATTACK_ANIM_DURATION_TICKS);
        }
        return hit;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Branches are checked in priority order: slam windup, slam activate, punch countdown,
        // then walk or idle. Zero transition ticks make switches immediate.
        controllers.add(new AnimationController<>(this, "main_controller", 0, state -> {
            int specialState = this.f_19804_.m_135370_(DATA_SPECIAL_STATE);
            if (specialState == SPECIAL_STATE_WINDUP) {
                state.setControllerSpeed(1.8f);
                // A reset is forced only when switching to a different clip, so a clip already
                // playing is not restarted every frame.
                if (!state.isCurrentAnimation(SLAM_WINDUP_ANIMATION)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(SLAM_WINDUP_ANIMATION);
                }
                return PlayState.CONTINUE;
            }

            if (specialState == SPECIAL_STATE_ACTIVATE) {
                state.setControllerSpeed(1.9f);
                if (!state.isCurrentAnimation(SLAM_ACTIVATE_ANIMATION)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(SLAM_ACTIVATE_ANIMATION);
                }
                return PlayState.CONTINUE;
            }

            int attackTicks = this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS);
            // Stays true for the 12 calls after a landed hit, and a slam start or leap clears it
            // early.
            if (attackTicks > 0) {
                int variant = this.f_19804_.m_135370_(DATA_ATTACK_VARIANT);
                RawAnimation attackAnimation = variant == 0 ? PUNCH1_ANIMATION : PUNCH2_ANIMATION;

                // Play the punch animation faster than normal movement.
                state.setControllerSpeed(1.45f);

                if (!state.isCurrentAnimation(attackAnimation)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(attackAnimation);
                }
                return PlayState.CONTINUE;
            }

            // Once the counter runs out, a punch clip still current is reset before walk or idle
            // is chosen, and speed goes back to 1.0.
            if (state.isCurrentAnimation(PUNCH1_ANIMATION) || state.isCurrentAnimation(PUNCH2_ANIMATION)) {
                state.resetCurrentAnimation();
            }
            state.setControllerSpeed(1.0f);

            if (state.isMoving()) {
                state.setAndContinue(WALK_ANIMATION);
            } else {
                state.setAndContinue(IDLE_ANIMATION);
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
    }

    /**
     * While a slam is running, every call invokes m_21573_().m_26573_() and passes m_20334_ zeros
     * for the outer components, keeping the middle one from m_20184_().
     */
    private void tickSpecialSlam() {
        int specialState = this.f_19804_.m_135370_(DATA_SPECIAL_STATE);
        if (specialState == SPECIAL_STATE_NONE) {
            tryStartSpecialSlam();
            return;
        }

        this.m_21573_().m_26573_();
        this.m_20334_(0.0d, this.m_20184_().f_82480_, 0.0d);

        // The decrement comes before the phase checks, so a phase given N ends on the Nth
        // following call.
        if (this.specialStateTicks > 0) {
            this.specialStateTicks--;
        }

        if (specialState == SPECIAL_STATE_WINDUP) {
            if (this.specialStateTicks <= 0) {
                this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_ACTIVATE);
                this.specialStateTicks = SPECIAL_ACTIVATE_TICKS;
                // Cleared so the first ACTIVATE call lands the impact.
                this.slamImpactApplied = false;
            }
            return;
        }

        if (specialState == SPECIAL_STATE_ACTIVATE) {
            // The impact lands on the first ACTIVATE call, the same call that counts 6 down to 5.
            if (!this.slamImpactApplied) {
                executeSlamImpact();
                this.slamImpactApplied = true;
            }

            if (this.specialStateTicks <= 0) {
                this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_NONE);
                this.specialCooldownTicks = SPECIAL_COOLDOWN_TICKS;
            }
        }
    }

    /**
     * Conditions are checked in order: no cooldown, a target passing m_6084_, m_142582_ true for
     * it, within 5.5 blocks, then the 18-in-100 roll. Any failure keeps the state at NONE and the
     * attempt repeats next call.
     */
    private void tryStartSpecialSlam() {
        LivingEntity target = this.m_5448_();
        if (this.specialCooldownTicks > 0 || target == null || !target.m_6084_()) {
            return;
        }

        if (!this.m_142582_(target)) {
            return;
        }

        if (this.m_20280_(target) > SPECIAL_TRIGGER_DISTANCE * SPECIAL_TRIGGER_DISTANCE) {
            return;
        }

        if (this.f_19796_.m_188503_(100) >= SPECIAL_TRIGGER_CHANCE) {
            return;
        }

        this.m_21573_().m_26573_();
        // Clears the punch countdown so no leftover punch clip is selected once the slam returns
        // to NONE.
        this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_WINDUP);
        this.specialStateTicks = SPECIAL_WINDUP_TICKS;
        this.slamImpactApplied = false;
    }

    /**
     * Returns true only when it launched the mob, which makes m_8107_ skip the slam step. It
     * requires no slam, no leap cooldown, m_20096_() true, a live visible target 3 to 16 blocks
     * away and a passing roll.
     */
    private boolean tryShortLeap() {
        if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) != SPECIAL_STATE_NONE) {
            return false;
        }

        if (this.leapCooldownTicks > 0 || !this.m_20096_()) {
            return false;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || !this.m_142582_(target)) {
            return false;
        }

        double distanceSqr = this.m_20280_(target);
        if (distanceSqr < LEAP_MIN_DISTANCE * LEAP_MIN_DISTANCE || distanceSqr > LEAP_MAX_DISTANCE * LEAP_MAX_DISTANCE) {
            return false;
        }

        if (this.f_19796_.m_188503_(100) >= LEAP_TRIGGER_CHANCE) {
            return false;
        }

        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // A target directly above or below gives no horizontal direction, so the method gives up
        // rather than divide by almost zero.
        if (dist < 0.0001D) {
            return false;
        }

        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, 0);

        this.m_20334_((dx / dist) * LEAP_FORWARD_SPEED, LEAP_UP_SPEED, (dz / dist) * LEAP_FORWARD_SPEED);
        this.f_19812_ = true;
        this.leapCooldownTicks = LEAP_COOLDOWN_TICKS;
        return true;
    }

    private void executeSlamImpact() {
        // Damage is the larger of 14 and 0.9 times the attack attribute: base 18 gives 16.2, and
        // an attribute of 19.3 gives 17.37.
        float damage = (float) Math.max(SPECIAL_BASE_DAMAGE, this.m_21133_(Attributes.f_22281_) * 0.9d);
        double radiusSqr = SPECIAL_AOE_RADIUS * SPECIAL_AOE_RADIUS;

        // The box is grown by 4.5 horizontally and 1.5 vertically, and the squared test below
        // keeps only entities within 4.5 blocks. The mob itself and entities failing m_6084_ are
        // left out.
        for (LivingEntity living : this.m_9236_().m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82377_(SPECIAL_AOE_RADIUS, 1.5d, SPECIAL_AOE_RADIUS),
                entity -> entity != this && entity.m_6084_()
        )) {
            if (this.m_20280_(living) > radiusSqr) {
                continue;
            }

            living.m_6469_(this.m_269291_().m_269333_(this), damage);

            double dx = living.m_20185_() - this.m_20185_();
            double dz = living.m_20189_() - this.m_20189_();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // An entity at the same x and z has no outward direction, so a random one with each
            // part within 0.1 of zero is used.
            if (dist < 0.0001D) {
                dx = (this.f_19796_.m_188500_() - 0.5d) * 0.2d;
                dz = (this.f_19796_.m_188500_() - 0.5d) * 0.2d;
                dist = Math.sqrt(dx * dx + dz * dz);
            }

            // For example, dx 3 and dz 4 give distance 5 and a push of (0.99, 0.35, 1.32).
            living.m_5997_((dx / dist) * SPECIAL_KNOCKBACK_STRENGTH, SPECIAL_KNOCKUP, (dz / dist) * SPECIAL_KNOCKBACK_STRENGTH);
            living.f_19864_ = true;
        }

        // Sound and particles need a ServerLevel, while damage and knockback above run either way.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Pitch starts at 0.92 and rises by 0.12 times m_188501_().
            serverLevel.m_5594_(
                    null,
                    this.m_20183_(),
                    SoundEvents.f_11913_,
                    SoundSource.HOSTILE,
                    1.05f,
                    0.92f + this.f_19796_.m_188501_() * 0.12f
            );

            // One particle at the centre with no spread. The two bursts after it use 36 and 24
            // particles, spread about 2.475 and 2.025 horizontally.
            serverLevel.m_8767_(
                    ParticleTypes.f_123812_,
                    this.m_20185_(),
                    this.m_20227_(0.1d),
                    this.m_20189_(),
                    1,
                    0.0d,
                    0.0d,
                    0.0d,
                    0.0d
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123759_,
                    this.m_20185_(),
                    this.m_20227_(0.2d),
                    this.m_20189_(),
                    36,
                    SPECIAL_AOE_RADIUS * 0.55d,
                    0.35d,
                    SPECIAL_AOE_RADIUS * 0.55d,
                    0.07d
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123796_,
                    this.m_20185_(),
                    this.m_20227_(0.2d),
                    this.m_20189_(),
                    24,
                    SPECIAL_AOE_RADIUS * 0.45d,
                    0.25d,
                    SPECIAL_AOE_RADIUS * 0.45d,
                    0.05d
            );
        }
    }

    /**
     * Runs once from m_6518_ and takes the highest PlayerProgressionManager level among players in
     * the box grown by 96, skipping those with m_5833_() true. If none are found, the level is 1.
     * A level-21 player gives offset 20: health 237, damage 19.3, armor 14.64, toughness 5.28,
     * follow range 36.4, speed 0.2424.
     */
    private void applyScalingFromNearbyPlayerLevel(ServerLevelAccessor levelAccessor) {
        ServerLevel serverLevel = levelAccessor.m_6018_();
        int highestNearbyLevel = serverLevel.m_6443_(
                Player.class,
                this.m_20191_().m_82400_(PLAYER_LEVEL_SCAN_RADIUS),
                player -> !player.m_5833_()
        ).stream()
                .mapToInt(player -> PlayerProgressionManager.get(player).getLevel())
                .max()
                .orElse(1);

        // The offset clamps at zero, so a level of 1 or below leaves base values, though the raw
        // level is still recorded.
        int levelOffset = Math.max(0, highestNearbyLevel - 1);
        this.scaledFromPlayerLevel = highestNearbyLevel;

        setBaseValue(Attributes.f_22276_, BASE_MAX_HEALTH + (levelOffset * PER_LEVEL_MAX_HEALTH));
        setBaseValue(Attributes.f_22279_, BASE_MOVEMENT_SPEED + (levelOffset * PER_LEVEL_MOVEMENT_SPEED));
        setBaseValue(Attributes.f_22281_, BASE_ATTACK_DAMAGE + (levelOffset * PER_LEVEL_ATTACK_DAMAGE));
        setBaseValue(Attributes.f_22284_, BASE_ARMOR + (levelOffset * PER_LEVEL_ARMOR));
        setBaseValue(Attributes.f_22285_, BASE_ARMOR_TOUGHNESS + (levelOffset * PER_LEVEL_ARMOR_TOUGHNESS));
        setBaseValue(Attributes.f_22277_, BASE_FOLLOW_RANGE + (levelOffset * PER_LEVEL_FOLLOW_RANGE));
        setBaseValue(Attributes.f_22278_, BASE_KNOCKBACK_RESISTANCE);

        // Comes after the base values are set, so m_21233_() reads the scaled values.
        this.m_21153_(this.m_21233_());
    }

    /**
     * Does nothing when m_21051_ returns null. Every attribute passed here is registered in
     * createAttributes.
     */
    private void setBaseValue(Attribute attribute, double value) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }
}
