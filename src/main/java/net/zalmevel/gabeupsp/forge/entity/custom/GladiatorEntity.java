/*
 * Defines a flying boss monster whose base stats scale with the highest progression level among
 * nearby players, applied once in m_6518_ and with that level saved to and read from its tag. On
 * each m_8107_ call where f_46443_ is false, it counts down the punch timer and both
 * special-attack cooldowns, then advances the special-attack state machine and steers velocity
 * toward its target. Three synced integers (punch ticks, punch variant, special state) carry
 * combat state to the animation controller. The controller picks uppercut, breath, punch or
 * movement loops in that order of priority. Special attacks begin in tryStartSpecialAttack, which
 * tries frost breath before the uppercut, and m_7327_ refuses melee while either is active.
 */
package net.zalmevel.gabeupsp.forge.entity.custom;

import java.util.HashSet;
import java.util.Set;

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
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GladiatorEntity extends Monster implements GeoEntity {
    /**
     * Synced integers given their defaults in m_8097_ and read by the animation controller; only
     * code guarded by f_46443_ being false writes them.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIM_TICKS = SynchedEntityData.m_135353_(GladiatorEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_VARIANT = SynchedEntityData.m_135353_(GladiatorEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SPECIAL_STATE = SynchedEntityData.m_135353_(GladiatorEntity.class, EntityDataSerializers.f_135028_);

    /**
     * m_7327_ sets DATA_ATTACK_ANIM_TICKS to this on a landed hit, and m_8107_ lowers it by one
     * per call, so the punch pose lasts 12 calls.
     */
    private static final int ATTACK_ANIM_DURATION_TICKS = 12;

    /**
     * Values of DATA_SPECIAL_STATE; any value other than NONE blocks melee in m_7327_, the chase
     * boost and the start of another special attack.
     */
    private static final int SPECIAL_STATE_NONE = 0;
    private static final int SPECIAL_STATE_UPPERCUT = 1;
    private static final int SPECIAL_STATE_BREATH = 2;

    /**
     * specialStateTicks starts at 12, and the impact fires on the first call where it has dropped
     * to 7 or less, the fifth call after the start (11, 10, 9, 8, 7). The state ends on the
     * twelfth call, and only then does the 220-tick cooldown begin.
     */
    private static final int UPPERCUT_ANIM_TICKS = 12;
    private static final int UPPERCUT_IMPACT_TICK = 7;
    private static final int UPPERCUT_COOLDOWN_TICKS = 220;
    private static final int UPPERCUT_TRIGGER_CHANCE = 9; // Out of 100
    /**
     * Compared squared against m_20280_: 13 blocks gives 169.
     */
    private static final double UPPERCUT_TRIGGER_DISTANCE = 13.0D;

    /**
     * Uppercut damage is max(18, attack attribute × 1.15); at the base attack of 24 that is 27.6,
     * so the multiplier wins.
     */
    private static final float UPPERCUT_DAMAGE_MULTIPLIER = 1.15F;
    private static final float UPPERCUT_BASE_DAMAGE = 18.0F;
    private static final double UPPERCUT_KNOCKUP = 1.08D;
    /**
     * The teleport stops 1.15 blocks short of the target, and the impact still needs the target
     * within 3.4 blocks (11.56 squared) at the impact tick, so a target that moves away in those
     * five calls takes no hit.
     */
    private static final double UPPERCUT_TELEPORT_OFFSET = 1.15D;
    private static final double UPPERCUT_MAX_IMPACT_DISTANCE = 3.4D;

    /**
     * Breath lasts 16 calls. The cone runs while specialStateTicks is between 12 and 3 inclusive,
     * which covers calls 4 through 13 (10 calls), and the 280-tick cooldown starts when the
     * counter reaches 0.
     */
    private static final int BREATH_ANIM_TICKS = 16;
    private static final int BREATH_COOLDOWN_TICKS = 280;
    private static final int BREATH_TRIGGER_CHANCE = 8; // Out of 100
    /**
     * The target must be between 5 and 18 blocks away, checked squared as 25 to 324.
     */
    private static final double BREATH_TRIGGER_MIN_DISTANCE = 5.0D;
    private static final double BREATH_TRIGGER_MAX_DISTANCE = 18.0D;
    private static final int BREATH_ACTIVE_START_TICK = 12;
    private static final int BREATH_ACTIVE_END_TICK = 3;
    /**
     * breathHitEntityIds limits each entity to one hit per breath, so one breath deals at most 4
     * damage and one 70-tick effect to any entity.
     */
    private static final float BREATH_DAMAGE = 4.0F;
    private static final int BREATH_SLOWNESS_DURATION_TICKS = 70;
    private static final int BREATH_SLOWNESS_AMPLIFIER = 1;
    /**
     * 14 / 0.7 gives 20 steps along the look direction, and the cone's half-spread grows linearly
     * to 2.2 at the last step.
     */
    private static final double BREATH_RANGE = 14.0D;
    private static final double BREATH_STEP = 0.7D;
    private static final double BREATH_HIT_RADIUS = 1.15D;
    private static final double BREATH_CONE_WIDTH = 2.2D;

    /**
     * The spawn bounding box is expanded by 96 blocks on every side when searching for players.
     */
    private static final double PLAYER_LEVEL_SCAN_RADIUS = 96.0D;
    /**
     * These bases are shared by createAttributes and applyScalingFromNearbyPlayerLevel, so a
     * change here moves both the default and the scaled values.
     */
    private static final double BASE_MAX_HEALTH = 240.0D;
    private static final double BASE_MOVEMENT_SPEED = 0.52D;
    private static final double BASE_FLYING_SPEED = 4.0D;
    private static final double BASE_ATTACK_DAMAGE = 24.0D;
    private static final double BASE_ARMOR = 14.0D;
    private static final double BASE_ARMOR_TOUGHNESS = 5.0D;
    private static final double BASE_KNOCKBACK_RESISTANCE = 0.55D;
    private static final double BASE_FOLLOW_RANGE = 46.0D;

    /**
     * Each value is multiplied by (player level − 1) and added to its base. For example, level 51
     * gives an offset of 50, so health becomes 240 + 45 = 285 and attack becomes 24 + 4.25 =
     * 28.25.
     */
    private static final double PER_LEVEL_MAX_HEALTH = 0.9D;
    private static final double PER_LEVEL_MOVEMENT_SPEED = 0.0003D;
    private static final double PER_LEVEL_FLYING_SPEED = 0.00055D;
    private static final double PER_LEVEL_ATTACK_DAMAGE = 0.085D;
    private static final double PER_LEVEL_ARMOR = 0.034D;
    private static final double PER_LEVEL_ARMOR_TOUGHNESS = 0.014D;
    private static final double PER_LEVEL_FOLLOW_RANGE = 0.020D;
    /**
     * Chase speed is max(1.9, movement attribute × 4). At the base 0.52 that is 2.08, so the
     * attribute wins, and each call moves velocity 22% of the way toward the desired vector.
     */
    private static final double AIR_CHASE_BASE_SPEED = 1.9D;
    private static final double AIR_CHASE_BLEND = 0.22D;

    /**
     * NBT key under which scaledFromPlayerLevel is written and read.
     */
    private static final String SCALED_FROM_PLAYER_LEVEL_TAG = "ScaledFromPlayerLevel";

    /**
     * Looping clips are used for movement states, while play-once clips are used for punches and
     * special attacks, which are restarted by forceAnimationReset.
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.gladiator.idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.gladiator.walk");
    private static final RawAnimation FLIGHT_IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.gladiator.idle.flight");
    private static final RawAnimation FLIGHT_MOVE_ANIMATION = RawAnimation.begin().thenLoop("animation.gladiator.movement.flight");
    private static final RawAnimation PUNCH1_ANIMATION = RawAnimation.begin().thenPlay("animation.gladiator.punch1");
    private static final RawAnimation PUNCH2_ANIMATION = RawAnimation.begin().thenPlay("animation.gladiator.punch2");
    private static final RawAnimation UPPERCUT_ANIMATION = RawAnimation.begin().thenPlay("animation.gladiator.uppercut");
    private static final RawAnimation BREATH_ANIMATION = RawAnimation.begin().thenPlay("animation.gladiator.breath");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The boss event takes m_5446_() at construction; m_8024_ pushes the current name and health
     * ratio to it again on each call.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.BLUE,
            BossEvent.BossBarOverlay.PROGRESS
    );
    /**
     * Entity ids already struck by the current breath; cleared both when a breath starts and when
     * it ends.
     */
    private final Set<Integer> breathHitEntityIds = new HashSet<>();

    /**
     * Alternates between 0 and 1 after each landed hit, selecting PUNCH1 and then PUNCH2 in turn.
     */
    private int nextAttackVariant;
    private int specialStateTicks;
    private int uppercutCooldownTicks;
    private int breathCooldownTicks;
    /**
     * Ensures executeUppercutImpact runs once per uppercut even though the tick check stays true
     * until the state ends.
     */
    private boolean uppercutImpactApplied;
    /**
     * Starts at 1 and stays there unless scaling or a saved tag changes it.
     */
    private int scaledFromPlayerLevel = 1;

    public GladiatorEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Replaces f_21342_ with a FlyingMoveControl so movement uses the flying controller
        // created by m_6037_ rather than ground movement.
        this.f_21342_ = new FlyingMoveControl(this, 12, true);
    }

    /**
     * Unscaled defaults; applyScalingFromNearbyPlayerLevel later overwrites the base values of the
     * attributes it sets, except knockback resistance, which it sets back to the same constant.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, BASE_MAX_HEALTH)
                .m_22268_(Attributes.f_22279_, BASE_MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22280_, BASE_FLYING_SPEED)
                .m_22268_(Attributes.f_22281_, BASE_ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22284_, BASE_ARMOR)
                .m_22268_(Attributes.f_22285_, BASE_ARMOR_TOUGHNESS)
                .m_22268_(Attributes.f_22278_, BASE_KNOCKBACK_RESISTANCE)
                .m_22268_(Attributes.f_22277_, BASE_FOLLOW_RANGE);
    }

    public static boolean checkGladiatorSpawnRules(
            EntityType<GladiatorEntity> entityType,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // The level's m_46472_() must equal Level.f_46428_; any other value rejects the spawn.
        if (level.m_6018_().m_46472_() != Level.f_46428_) {
            return false;
        }

        // The position must also pass m_45527_ before the generic Mob check is consulted.
        if (!level.m_6018_().m_45527_(pos)) {
            return false;
        }

        return Mob.m_217057_(entityType, level, spawnType, pos, random);
    }

    /**
     * Scaling runs after super, so the base values and health it writes are the last ones set
     * during this call.
     */
    @Override
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType spawnType,
            SpawnGroupData spawnGroupData,
            CompoundTag tag
    ) {
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
        this.applyScalingFromNearbyPlayerLevel(level);
        return data;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135372_(DATA_ATTACK_VARIANT, 0);
        this.f_19804_.m_135372_(DATA_SPECIAL_STATE, SPECIAL_STATE_NONE);
    }

    @Override
    public void m_7380_(CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        // Only the scaling level is written here; the attribute values themselves are not stored
        // under this key.
        compoundTag.m_128405_(SCALED_FROM_PLAYER_LEVEL_TAG, this.scaledFromPlayerLevel);
    }

    @Override
    public void m_7378_(CompoundTag compoundTag) {
        super.m_7378_(compoundTag);
        // A missing key leaves the current value, and a stored value below 1 is raised to 1.
        if (compoundTag.m_128441_(SCALED_FROM_PLAYER_LEVEL_TAG)) {
            this.scaledFromPlayerLevel = Math.max(1, compoundTag.m_128451_(SCALED_FROM_PLAYER_LEVEL_TAG));
        }
    }

    public int getScaledFromPlayerLevel() {
        // Clamped because applyScalingFromNearbyPlayerLevel stores the raw maximum, which may be
        // below 1.
        return Math.max(1, this.scaledFromPlayerLevel);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence in the goal selectors, so FloatGoal outranks melee, and
        // melee outranks wandering and looking.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 2.2D, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomFlyingGoal(this, 2.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Retaliation comes first. The second target goal only picks Mob instances that implement
        // Enemy and are not gladiators, so players become targets only after they hurt it.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this,
                Mob.class,
                10,
                true,
                false,
                target -> target != this
                        && !(target instanceof GladiatorEntity)
                        && target instanceof Enemy
        ));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // A flying navigator with three boolean flags set; m_6037_ returns it as this entity's
        // navigation.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // Timers and special attacks run only when f_46443_ is false; the m_20242_ call below runs
        // in every case.
        if (!this.m_9236_().f_46443_) {
            int attackTicks = this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS);
            if (attackTicks > 0) {
                this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, attackTicks - 1);
            }

            // Cooldowns drop before tickSpecialAttack, so a cooldown that reaches 0 here already
            // permits a new special in the same call.
            if (this.uppercutCooldownTicks > 0) {
                this.uppercutCooldownTicks--;
            }

            if (this.breathCooldownTicks > 0) {
                this.breathCooldownTicks--;
            }

            this.tickSpecialAttack();
            // Runs after tickSpecialAttack, so on a call that starts a special attack the state is
            // no longer NONE and the boost is skipped.
            this.applyAerialChaseBoost();
        }

        // Whenever m_20096_() is false, m_20242_(true) is applied; nothing here sets it back to
        // false.
        if (!this.m_20096_()) {
            this.m_20242_(true);
        }
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        this.bossEvent.m_6456_(this.m_5446_());
        // Progress is health over max health, so 120 of 240 shows 0.5.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Melee is refused during uppercut or breath, so ordinary hits cannot overlap a special
        // attack.
        if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) != SPECIAL_STATE_NONE) {
            return false;
        }

        boolean hit = super.m_7327_(target);
        // The punch variant and timer change only on a landed hit: the first hit shows variant 0
        // (PUNCH1), the next shows 1 (PUNCH2), and so on.
        if (hit && !this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(DATA_ATTACK_VARIANT, this.nextAttackVariant);
            this.nextAttackVariant = this.nextAttackVariant == 0 ? 1 : 0;
            this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, ATTACK_ANIM_DURATION_TICKS);
        }

        return hit;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Checked in priority order each frame: uppercut, breath, punch, then flight or ground
        // movement. forceAnimationReset restarts a one-shot clip whenever the controller switches
        // to it.
        controllers.add(new AnimationController<>(this, "main_controller", 2, state -> {
            if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) == SPECIAL_STATE_UPPERCUT) {
                state.setControllerSpeed(1.8F);
                if (!state.isCurrentAnimation(UPPERCUT_ANIMATION)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(UPPERCUT_ANIMATION);
                }
                return PlayState.CONTINUE;
            }

            if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) == SPECIAL_STATE_BREATH) {
                state.setControllerSpeed(1.45F);
                if (!state.isCurrentAnimation(BREATH_ANIMATION)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(BREATH_ANIMATION);
                }
                return PlayState.CONTINUE;
            }

            if (this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS) > 0) {
                RawAnimation attackAnimation = this.f_19804_.m_135370_(DATA_ATTACK_VARIANT) == 0
                        ? PUNCH1_ANIMATION
                        : PUNCH2_ANIMATION;
                state.setControllerSpeed(1.5F);
                if (!state.isCurrentAnimation(attackAnimation)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(attackAnimation);
                }
                return PlayState.CONTINUE;
            }

            // Once the punch timer expires, a punch clip still current is reset, so the next hit
            // starts from its first frame.
            if (state.isCurrentAnimation(PUNCH1_ANIMATION) || state.isCurrentAnimation(PUNCH2_ANIMATION)) {
                state.resetCurrentAnimation();
            }

            boolean airborne = !this.m_20096_();
            // Counts as moving if GeckoLib reports motion or m_20184_().m_165925_() exceeds
            // 1.0E-5.
            boolean moving = state.isMoving() || this.m_20184_().m_165925_() > 1.0E-5D;
            state.setControllerSpeed(1.0F);

            if (airborne) {
                state.setAndContinue(moving ? FLIGHT_MOVE_ANIMATION : FLIGHT_IDLE_ANIMATION);
            } else if (moving) {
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
        // The boss event receives each player passed to m_6457_, and m_6452_ passes the same
        // player back to it through m_6539_.
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Always returns false, so no fall-damage handling follows from this path.
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
        // Falling is ignored; the entity flies.
    }

    /**
     * Runs once per server-side m_8107_ call. It either tries to begin a special attack or
     * advances the active one by a single tick.
     */
    private void tickSpecialAttack() {
        int specialState = this.f_19804_.m_135370_(DATA_SPECIAL_STATE);
        if (specialState == SPECIAL_STATE_NONE) {
            // A start returns at once, so the first decrement of specialStateTicks happens on the
            // following call.
            this.tryStartSpecialAttack();
            return;
        }

        if (this.specialStateTicks > 0) {
            this.specialStateTicks--;
        }

        if (specialState == SPECIAL_STATE_UPPERCUT) {
            // While the uppercut plays, navigation stops, horizontal velocity is zeroed and
            // vertical velocity decays by 20% each call.
            this.m_21573_().m_26573_();
            this.m_20334_(0.0D, this.m_20184_().f_82480_ * 0.8D, 0.0D);

            if (!this.uppercutImpactApplied && this.specialStateTicks <= UPPERCUT_IMPACT_TICK) {
                this.executeUppercutImpact();
                this.uppercutImpactApplied = true;
            }

            // The state clears and the cooldown starts only after the full 12 calls, whether or
            // not the impact landed.
            if (this.specialStateTicks <= 0) {
                this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_NONE);
                this.uppercutCooldownTicks = UPPERCUT_COOLDOWN_TICKS;
            }
            return;
        }

        if (specialState == SPECIAL_STATE_BREATH) {
            LivingEntity target = this.m_5448_();
            // The gladiator turns toward a living target by up to 45 degrees per call, so the cone
            // follows a moving target.
            if (target != null && target.m_6084_()) {
                this.m_21391_(target, 45.0F, 45.0F);
            }

            // Velocity is damped rather than zeroed, so the gladiator can drift slightly while
            // breathing.
            this.m_20334_(
                    this.m_20184_().f_82479_ * 0.96D,
                    this.m_20184_().f_82480_ * 0.98D,
                    this.m_20184_().f_82481_ * 0.96D
            );

            if (this.specialStateTicks <= BREATH_ACTIVE_START_TICK && this.specialStateTicks >= BREATH_ACTIVE_END_TICK) {
                this.tickFrostBreathProjectile();
            }

            // Clearing the ids here and at the start keeps hits from one breath from blocking the
            // next.
            if (this.specialStateTicks <= 0) {
                this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_NONE);
                this.breathCooldownTicks = BREATH_COOLDOWN_TICKS;
                this.breathHitEntityIds.clear();
            }
        }
    }

    private void applyAerialChaseBoost() {
        if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) != SPECIAL_STATE_NONE) {
            return;
        }

        LivingEntity target = this.m_5448_();
        // A boost needs a living target for which m_142582_ is true, so targets it cannot see are
        // not chased this way.
        if (target == null || !target.m_6084_() || !this.m_142582_(target)) {
            return;
        }

        Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
        // Skipped when the target is within 0.01 blocks, where normalizing the vector would be
        // unstable.
        if (toTarget.m_82556_() < 1.0E-4D) {
            return;
        }

        Vec3 direction = toTarget.m_82541_();
        double targetSpeed = Math.max(AIR_CHASE_BASE_SPEED, this.m_21133_(Attributes.f_22279_) * 4.0D);
        Vec3 velocity = this.m_20184_();
        // The vertical correction is clamped to ±0.45. A target point 10 blocks higher gives 1.0,
        // which is cut to 0.45.
        double yAdjust = Mth.m_14008_((target.m_20227_(0.55D) - this.m_20186_()) * 0.1D, -0.45D, 0.45D);
        // Horizontal speed is fixed toward the target, while the vertical part keeps the current
        // speed plus the correction.
        Vec3 desired = new Vec3(direction.f_82479_ * targetSpeed, velocity.f_82480_ + yAdjust, direction.f_82481_ * targetSpeed);
        // A 22% blend per call means that starting from rest with a desired x of 2.08, x becomes
        // about 0.46 after one call.
        this.m_20256_(velocity.m_165921_(desired, AIR_CHASE_BLEND));
        // f_19812_ is set to true after the new velocity is applied.
        this.f_19812_ = true;
    }

    private void tryStartSpecialAttack() {
        // Breath is rolled first, so uppercut gets its own roll only on calls where breath does
        // not start.
        if (this.tryStartFrostBreath()) {
            return;
        }
        this.tryStartUppercut();
    }

    private boolean tryStartUppercut() {
        LivingEntity target = this.m_5448_();
        if (this.uppercutCooldownTicks > 0 || target == null || !target.m_6084_()) {
            return false;
        }

        if (!this.m_142582_(target)) {
            return false;
        }

        double distanceSqr = this.m_20280_(target);
        if (distanceSqr > UPPERCUT_TRIGGER_DISTANCE * UPPERCUT_TRIGGER_DISTANCE) {
            return false;
        }

        if (this.f_19796_.m_188503_(100) >= UPPERCUT_TRIGGER_CHANCE) {
            return false;
        }

        // The teleport happens before the state is set, so the uppercut plays from the new
        // position in front of the target.
        this.teleportForUppercut(target);
        this.m_21573_().m_26573_();
        // Zeroing the punch timer stops a punch clip from resuming once the special state ends.
        this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_UPPERCUT);
        this.specialStateTicks = UPPERCUT_ANIM_TICKS;
        this.uppercutImpactApplied = false;
        return true;
    }

    private boolean tryStartFrostBreath() {
        LivingEntity target = this.m_5448_();
        if (this.breathCooldownTicks > 0 || target == null || !target.m_6084_()) {
            return false;
        }

        if (!this.m_142582_(target)) {
            return false;
        }

        double distanceSqr = this.m_20280_(target);
        if (distanceSqr < BREATH_TRIGGER_MIN_DISTANCE * BREATH_TRIGGER_MIN_DISTANCE
                || distanceSqr > BREATH_TRIGGER_MAX_DISTANCE * BREATH_TRIGGER_MAX_DISTANCE) {
            return false;
        }

        if (this.f_19796_.m_188503_(100) >= BREATH_TRIGGER_CHANCE) {
            return false;
        }

        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_BREATH);
        this.specialStateTicks = BREATH_ANIM_TICKS;
        this.breathHitEntityIds.clear();
        return true;
    }

    private void executeUppercutImpact() {
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }

        if (this.m_20280_(target) > UPPERCUT_MAX_IMPACT_DISTANCE * UPPERCUT_MAX_IMPACT_DISTANCE) {
            return;
        }

        // Uses the horizontal direction from gladiator to target. If they share x and z, it falls
        // back to the target's negated flat look, and failing that to +Z.
        Vec3 toTarget = new Vec3(target.m_20185_() - this.m_20185_(), 0.0D, target.m_20189_() - this.m_20189_());
        Vec3 horizontal = toTarget.m_82556_() > 1.0E-6D
                ? toTarget.m_82541_()
                : target.m_20154_().m_82542_(-1.0D, 0.0D, -1.0D).m_82541_();
        if (horizontal.m_82556_() <= 1.0E-6D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }

        this.spawnUppercutImpactEffects(target);

        // Damage is max(18, attack × 1.15), scaled by the same attribute that player-level scaling
        // raises.
        float damage = Math.max(UPPERCUT_BASE_DAMAGE, (float) this.m_21133_(Attributes.f_22281_) * UPPERCUT_DAMAGE_MULTIPLIER);
        target.m_6469_(this.m_269291_().m_269333_(this), damage);
        // Adds a 0.35 horizontal push away from the gladiator plus 1.08 upward, then sets f_19864_
        // on the target.
        target.m_5997_(horizontal.f_82479_ * 0.35D, UPPERCUT_KNOCKUP, horizontal.f_82481_ * 0.35D);
        target.f_19864_ = true;
    }

    private void teleportForUppercut(LivingEntity target) {
        // The direction logic matches executeUppercutImpact, including both fallbacks.
        Vec3 toTarget = new Vec3(target.m_20185_() - this.m_20185_(), 0.0D, target.m_20189_() - this.m_20189_());
        Vec3 horizontal = toTarget.m_82556_() > 1.0E-6D
                ? toTarget.m_82541_()
                : target.m_20154_().m_82542_(-1.0D, 0.0D, -1.0D).m_82541_();
        if (horizontal.m_82556_() <= 1.0E-6D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }

        // The gladiator is placed at the target's height, 1.15 blocks back toward its old side.
        // From x = 0 with the target at x = 10, the direction is (1, 0, 0), so it lands at x =
        // 8.85.
        double dashX = target.m_20185_() - horizontal.f_82479_ * UPPERCUT_TELEPORT_OFFSET;
        double dashY = target.m_20186_();
        double dashZ = target.m_20189_() - horizontal.f_82481_ * UPPERCUT_TELEPORT_OFFSET;
        this.m_6021_(dashX, dashY, dashZ);
        // The 180-degree limits let it face the target fully in a single call after the jump.
        this.m_21391_(target, 180.0F, 180.0F);
    }

    /**
     * Traces a widening cone of sample points in front of the head, and each point both shows
     * particles and damages entities nearby.
     */
    private void tickFrostBreathProjectile() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 look = this.m_20154_().m_82541_();
        // right is the look direction turned 90 degrees in the horizontal plane. It is zero when
        // looking straight up or down, hence the +X fallback.
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        if (right.m_82556_() <= 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }
        // up is the cross product of right and look, so the vertical spread tilts with the head's
        // pitch.
        Vec3 up = right.m_82537_(look).m_82541_();
        if (up.m_82556_() <= 1.0E-6D) {
            up = new Vec3(0.0D, 1.0D, 0.0D);
        }

        // Origin is 0.85 blocks ahead of the entity's position and 1.18 blocks up.
        Vec3 mouthOrigin = this.m_20182_().m_82549_(look.m_82490_(0.85D)).m_82520_(0.0D, 1.18D, 0.0D);
        double maxSteps = BREATH_RANGE / BREATH_STEP;
        double[] laneWeights = new double[]{-1.75D, -0.9D, 0.0D, 0.9D, 1.75D};
        double[] verticalWeights = new double[]{-0.75D, 0.0D, 0.75D};

        // 20 steps × 5 lanes × 3 rows gives 300 points per active call, each spawning particles
        // and running an entity query.
        for (int i = 1; i <= maxSteps; i++) {
            double dist = i * BREATH_STEP;
            // Spread at step i is i/20 × 2.2. At step 10 it is 1.1, so the outer lanes sit 1.925
            // blocks to the side.
            double spread = (i / maxSteps) * BREATH_CONE_WIDTH;
            Vec3 center = mouthOrigin.m_82549_(look.m_82490_(dist));

            for (double laneWeight : laneWeights) {
                for (double verticalWeight : verticalWeights) {
                    Vec3 lanePoint = center
                            .m_82549_(right.m_82490_(spread * laneWeight))
                            .m_82549_(up.m_82490_(spread * verticalWeight));

                    this.spawnBreathTrail(serverLevel, lanePoint);
                    this.hitEntitiesAtPoint(lanePoint);
                }
            }
        }
    }

    private void spawnBreathTrail(ServerLevel serverLevel, Vec3 point) {
        // Two particle bursts per point: two particles of one type and one of another, each
        // jittered by the given offsets.
        serverLevel.m_8767_(ParticleTypes.f_175821_, point.f_82479_, point.f_82480_, point.f_82481_, 2, 0.3D, 0.2D, 0.3D, 0.003D);
        serverLevel.m_8767_(ParticleTypes.f_123796_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.24D, 0.18D, 0.24D, 0.003D);
    }

    private void hitEntitiesAtPoint(Vec3 point) {
        // A cube extending 1.15 blocks from the point in every direction; overlapping cubes from
        // nearby points are handled by the id set.
        AABB hitBox = new AABB(point, point).m_82400_(BREATH_HIT_RADIUS);
        for (LivingEntity living : this.m_9236_().m_6443_(
                LivingEntity.class,
                hitBox,
                target -> target != this && target.m_6084_() && !(target instanceof GladiatorEntity)
        )) {
            // Skips entities already struck this breath, so overlapping points and repeated calls
            // cannot stack damage.
            if (this.breathHitEntityIds.contains(living.m_19879_())) {
                continue;
            }

            living.m_6469_(this.m_269291_().m_269333_(this), BREATH_DAMAGE);
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, BREATH_SLOWNESS_DURATION_TICKS, BREATH_SLOWNESS_AMPLIFIER));
            this.breathHitEntityIds.add(living.m_19879_());
        }
    }

    private void spawnUppercutImpactEffects(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Places a burst at the striking arm, 0.72 blocks forward and 0.42 to one side at
        // m_20227_(1.15D), and another at the target. The sound pitch varies from 0.92 to 1.04.
        Vec3 look = this.m_20154_().m_82541_();
        double sideX = -look.f_82481_;
        double sideZ = look.f_82479_;
        double armX = this.m_20185_() + look.f_82479_ * 0.72D + sideX * 0.42D;
        double armY = this.m_20227_(1.15D);
        double armZ = this.m_20189_() + look.f_82481_ * 0.72D + sideZ * 0.42D;

        serverLevel.m_8767_(ParticleTypes.f_123766_, armX, armY, armZ, 1, 0.01D, 0.05D, 0.01D, 0.0D);
        serverLevel.m_8767_(ParticleTypes.f_123797_, armX, armY, armZ, 12, 0.22D, 0.22D, 0.22D, 0.09D);
        serverLevel.m_8767_(ParticleTypes.f_123759_, target.m_20185_(), target.m_20227_(0.6D), target.m_20189_(), 8, 0.24D, 0.3D, 0.24D, 0.02D);
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 1.0F, 0.92F + this.f_19796_.m_188501_() * 0.12F);
    }

    /**
     * Scaling only raises values, because the offset is never negative, and this method restores
     * knockback resistance to its fixed base.
     */
    private void applyScalingFromNearbyPlayerLevel(ServerLevelAccessor levelAccessor) {
        ServerLevel serverLevel = levelAccessor.m_6018_();
        // Takes the highest level among players in range for whom m_5833_ is false; with no such
        // player the level defaults to 1.
        int highestNearbyLevel = serverLevel.m_6443_(
                        Player.class,
                        this.m_20191_().m_82400_(PLAYER_LEVEL_SCAN_RADIUS),
                        player -> !player.m_5833_()
                ).stream()
                .mapToInt(player -> PlayerProgressionManager.get(player).getLevel())
                .max()
                .orElse(1);

        // The offset is at least 0, so level 1 and below both leave every stat at its base.
        int levelOffset = Math.max(0, highestNearbyLevel - 1);
        this.scaledFromPlayerLevel = highestNearbyLevel;

        this.setBaseValue(Attributes.f_22276_, BASE_MAX_HEALTH + levelOffset * PER_LEVEL_MAX_HEALTH);
        this.setBaseValue(Attributes.f_22279_, BASE_MOVEMENT_SPEED + levelOffset * PER_LEVEL_MOVEMENT_SPEED);
        this.setBaseValue(Attributes.f_22280_, BASE_FLYING_SPEED + levelOffset * PER_LEVEL_FLYING_SPEED);
        this.setBaseValue(Attributes.f_22281_, BASE_ATTACK_DAMAGE + levelOffset * PER_LEVEL_ATTACK_DAMAGE);
        this.setBaseValue(Attributes.f_22284_, BASE_ARMOR + levelOffset * PER_LEVEL_ARMOR);
        this.setBaseValue(Attributes.f_22285_, BASE_ARMOR_TOUGHNESS + levelOffset * PER_LEVEL_ARMOR_TOUGHNESS);
        this.setBaseValue(Attributes.f_22278_, BASE_KNOCKBACK_RESISTANCE);
        this.setBaseValue(Attributes.f_22277_, BASE_FOLLOW_RANGE + levelOffset * PER_LEVEL_FOLLOW_RANGE);

        // Placed last so that m_21233_() returns the scaled maximum and m_21153_ is given that
        // value.
        this.m_21153_(this.m_21233_());
    }

    /**
     * An attribute this entity lacks gives a null instance, and it is skipped without error.
     */
    private void setBaseValue(Attribute attribute, double value) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }
}
