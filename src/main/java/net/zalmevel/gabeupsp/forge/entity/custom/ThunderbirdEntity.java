/*
 * A boss-style melee mob whose stats scale at spawn from the highest progression level among
 * nearby players, and which alternates two punch animations and runs a timed windup-then-dash
 * charge. Each tick, m_8107_ counts down the punch-animation and cooldown timers and then drives
 * tickSpecialAttack, which moves a synced state through none, windup, dash and back to none. The
 * animation controller reads only the synced values (DATA_SPECIAL_STATE, DATA_ATTACK_ANIM_TICKS,
 * DATA_ATTACK_VARIANT), so the logic that writes them and the code that picks animations stay
 * consistent. A boss bar tracks the mob and is shown to players as they start and stop tracking
 * it.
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ThunderbirdEntity extends Monster implements GeoEntity {
	/**
	 * Synced countdown set to 13 on each landed punch; while above zero the controller plays a
	 * punch animation.
	 */
	private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIM_TICKS = SynchedEntityData.m_135353_(ThunderbirdEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Synced 0 or 1 selecting punch1 or punch2, copied from nextAttackVariant when a hit lands.
	 */
	private static final EntityDataAccessor<Integer> DATA_ATTACK_VARIANT = SynchedEntityData.m_135353_(ThunderbirdEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Synced charge phase, one of the SPECIAL_STATE_ constants; anything other than NONE blocks
	 * regular melee.
	 */
	private static final EntityDataAccessor<Integer> DATA_SPECIAL_STATE = SynchedEntityData.m_135353_(ThunderbirdEntity.class, EntityDataSerializers.f_135028_);

	private static final int ATTACK_ANIM_DURATION_TICKS = 13;
	private static final int SPECIAL_STATE_NONE = 0;
	private static final int SPECIAL_STATE_WINDUP = 1;
	private static final int SPECIAL_STATE_DASH = 2;
	private static final int SPECIAL_WINDUP_TICKS = 6;
	private static final int SPECIAL_DASH_TICKS = 8;
	private static final int SPECIAL_COOLDOWN_TICKS = 90;
	private static final double SPECIAL_DASH_SPEED = 1.75D;
	private static final float SPECIAL_DASH_DAMAGE = 9.0F;
	private static final double SPECIAL_TRIGGER_DISTANCE = 6.0D;
	/**
	 * Percent chance per eligible tick: the roll m_188503_(100) must be below 18 to start a
	 * charge.
	 */
	private static final int SPECIAL_TRIGGER_CHANCE = 18;

	private static final double PLAYER_LEVEL_SCAN_RADIUS = 96.0D;
	private static final double BASE_MAX_HEALTH = 180.0D;
	private static final double BASE_MOVEMENT_SPEED = 0.32D;
	private static final double BASE_ATTACK_DAMAGE = 14.0D;
	private static final double BASE_ARMOR = 10.0D;
	private static final double BASE_FOLLOW_RANGE = 40.0D;
	/**
	 * Per-level additions are multiplied by (level - 1), so a level-1 player leaves every
	 * attribute at its base value.
	 */
	private static final double PER_LEVEL_MAX_HEALTH = 0.45D;
	private static final double PER_LEVEL_MOVEMENT_SPEED = 0.00045D;
	private static final double PER_LEVEL_ATTACK_DAMAGE = 0.045D;
	private static final double PER_LEVEL_ARMOR = 0.025D;
	private static final double PER_LEVEL_FOLLOW_RANGE = 0.02D;
	private static final String SCALED_FROM_PLAYER_LEVEL_TAG = "ScaledFromPlayerLevel";

	private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.thunderbird.idle");
	private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.thunderbird.walk");
	private static final RawAnimation PUNCH1_ANIMATION = RawAnimation.begin().thenPlay("animation.thunderbird.punch1");
	private static final RawAnimation PUNCH2_ANIMATION = RawAnimation.begin().thenPlay("animation.thunderbird.punch2");
	private static final RawAnimation CHARGE_WINDUP_ANIMATION = RawAnimation.begin().thenPlay("animation.thunderbird.charge.windup");
	private static final RawAnimation CHARGE_ACTIVATE_ANIMATION = RawAnimation.begin().thenPlay("animation.thunderbird.charge.activate");

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS);
	private final Set<Integer> dashHitEntityIds = new HashSet<>();

	/**
	 * Kept only on the side that writes the synced values; flips between 0 and 1 after each landed
	 * hit so the punches alternate.
	 */
	private int nextAttackVariant = 0;
	/**
	 * Counts down the current windup or dash phase; unused while the state is NONE.
	 */
	private int specialStateTicks = 0;
	private int specialCooldownTicks = 0;
	/**
	 * Highest nearby player level captured at spawn and saved to NBT; never below 1 after loading.
	 */
	private int scaledFromPlayerLevel = 1;

	public ThunderbirdEntity(EntityType<? extends Monster> entityType, Level level) {
		super(entityType, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, BASE_MAX_HEALTH)
				.m_22268_(Attributes.f_22279_, BASE_MOVEMENT_SPEED)
				.m_22268_(Attributes.f_22281_, BASE_ATTACK_DAMAGE)
				.m_22268_(Attributes.f_22284_, BASE_ARMOR)
				.m_22268_(Attributes.f_22277_, BASE_FOLLOW_RANGE);
	}

	/**
	 * Rejects the spawn unless both level checks pass, then defers to the standard Mob spawn rule.
	 */
	public static boolean checkThunderbirdSpawnRules(EntityType<ThunderbirdEntity> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
		if (level.m_6018_().m_46472_() != Level.f_46428_) {
			return false;
		}

		if (!level.m_6018_().m_45527_(pos)) {
			return false;
		}

		return Mob.m_217057_(entityType, level, spawnType, pos, random);
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnGroupData, CompoundTag dataTag) {
		SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnGroupData, dataTag);
		// Scaling runs after the super call, and the super result is returned unchanged.
		applyScalingFromNearbyPlayerLevel(level);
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
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_(SCALED_FROM_PLAYER_LEVEL_TAG, this.scaledFromPlayerLevel);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128441_(SCALED_FROM_PLAYER_LEVEL_TAG)) {
			// A missing tag keeps the default of 1, and a stored value below 1 is raised to 1.
			this.scaledFromPlayerLevel = Math.max(1, tag.m_128451_(SCALED_FROM_PLAYER_LEVEL_TAG));
		}
	}

	public int getScaledFromPlayerLevel() {
		return Math.max(1, this.scaledFromPlayerLevel);
	}

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1D, false));
		this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.95D));
		this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

		this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		// Lower priority numbers win, so revenge targeting runs before this search for other
		// hostile mobs; the predicate accepts only Enemy mobs that are not another
		// ThunderbirdEntity.
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
				this,
				Mob.class,
				10,
				true,
				false,
				target -> target != this && !(target instanceof ThunderbirdEntity) && target instanceof Enemy
		));
	}

	@Override
	public void m_8107_() {
		super.m_8107_();

		// Timers and the charge state change only when f_46443_ is false; the synced values then
		// reach the animation controller.
		if (!this.m_9236_().f_46443_) {
			int attackTicks = this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS);
			if (attackTicks > 0) {
				this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, attackTicks - 1);
			}

			if (this.specialCooldownTicks > 0) {
				this.specialCooldownTicks--;
			}

			tickSpecialAttack();
		}
	}

	@Override
	protected void m_8024_() {
		super.m_8024_();
		this.bossEvent.m_6456_(this.m_5446_());
		// Progress is the ratio m_21223_() / m_21233_(), recomputed each call so the bar follows
		// damage and any change to the maximum.
		this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
	}

	@Override
	public boolean m_7327_(Entity target) {
		// Regular melee is suppressed while the charge attack is running
		if (this.f_19804_.m_135370_(DATA_SPECIAL_STATE) != SPECIAL_STATE_NONE) {
			return false;
		}

		boolean hit = super.m_7327_(target);
		if (hit && !this.m_9236_().f_46443_) {
			// The current variant is published before toggling, so hits play punch1, punch2,
			// punch1 and so on.
			this.f_19804_.m_135381_(DATA_ATTACK_VARIANT, this.nextAttackVariant);
			this.nextAttackVariant = this.nextAttackVariant == 0 ? 1 : 0;
			this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, ATTACK_ANIM_DURATION_TICKS);
		}
		return hit;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Branches are checked in priority order: windup, then dash, then punch, then walk or
		// idle, and each active branch returns before the lower ones.
		controllers.add(new AnimationController<ThunderbirdEntity>(this, "main_controller", 2, state -> {
			int specialState = this.f_19804_.m_135370_(DATA_SPECIAL_STATE);
			if (specialState == SPECIAL_STATE_WINDUP) {
				state.setControllerSpeed(1.9F);
				if (!state.isCurrentAnimation(CHARGE_WINDUP_ANIMATION)) {
					// Resetting before setting the animation makes a play-once clip start from its
					// first frame whenever the branch is entered.
					state.getController().forceAnimationReset();
					state.setAnimation(CHARGE_WINDUP_ANIMATION);
				}
				return PlayState.CONTINUE;
			}

			if (specialState == SPECIAL_STATE_DASH) {
				state.setControllerSpeed(1.9F);
				if (!state.isCurrentAnimation(CHARGE_ACTIVATE_ANIMATION)) {
					state.getController().forceAnimationReset();
					state.setAnimation(CHARGE_ACTIVATE_ANIMATION);
				}
				return PlayState.CONTINUE;
			}

			if (this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS) > 0) {
				RawAnimation attackAnimation = this.f_19804_.m_135370_(DATA_ATTACK_VARIANT) == 0 ? PUNCH1_ANIMATION : PUNCH2_ANIMATION;
				state.setControllerSpeed(1.6F);
				if (!state.isCurrentAnimation(attackAnimation)) {
					state.getController().forceAnimationReset();
					state.setAnimation(attackAnimation);
				}
				return PlayState.CONTINUE;
			}

			// Once the punch countdown reaches 0, a punch that is still current is reset so walk
			// or idle can take over.
			if (state.isCurrentAnimation(PUNCH1_ANIMATION) || state.isCurrentAnimation(PUNCH2_ANIMATION)) {
				state.resetCurrentAnimation();
			}

			state.setControllerSpeed(1.0F);
			float swingAmount = state.getLimbSwingAmount();
			// Any one of three signals counts as moving: the controller's own flag, a limb swing
			// above 0.01, or horizontal speed squared above 1.0E-6.
			boolean moving = state.isMoving() || swingAmount > 0.01F || this.m_20184_().m_165925_() > 1.0E-6D;
			if (moving) {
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

	/**
	 * The timer is decremented before the phase checks, so a windup set to 6 switches to dash on
	 * the sixth following tick, and a dash set to 8 pushes the mob on eight ticks, ending on the
	 * last of them.
	 */
	private void tickSpecialAttack() {
		int specialState = this.f_19804_.m_135370_(DATA_SPECIAL_STATE);
		if (specialState == SPECIAL_STATE_NONE) {
			tryStartSpecialAttack();
			return;
		}

		if (this.specialStateTicks > 0) {
			this.specialStateTicks--;
		}

		if (specialState == SPECIAL_STATE_WINDUP) {
			if (this.specialStateTicks <= 0) {
				this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_DASH);
				this.specialStateTicks = SPECIAL_DASH_TICKS;
				// Clearing the hit set when the dash begins lets every entity be struck once in
				// this dash, even if it was hit in an earlier one.
				this.dashHitEntityIds.clear();
			}
			return;
		}

		if (specialState == SPECIAL_STATE_DASH) {
			Vec3 dashVector = this.m_20154_().m_82541_().m_82490_(SPECIAL_DASH_SPEED);
			// Horizontal velocity is the normalized m_20154_() vector scaled by 1.75; the vertical
			// part is kept at no less than 0.08.
			this.m_20334_(dashVector.f_82479_, Math.max(0.08D, this.m_20184_().f_82480_), dashVector.f_82481_);
			this.f_19812_ = true;
			spawnDashParticles(dashVector.f_82479_, dashVector.f_82481_);
			hurtEntitiesDuringDash();

			if (this.specialStateTicks <= 0) {
				this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_NONE);
				// The 90-tick cooldown is counted down in m_8107_ before this method runs, so
				// another charge can start 90 ticks after this dash ends.
				this.specialCooldownTicks = SPECIAL_COOLDOWN_TICKS;
				this.dashHitEntityIds.clear();
			}
		}
	}

	private void tryStartSpecialAttack() {
		// Every gate must pass before rolling: no cooldown, an m_5448_() that exists and passes
		// m_6084_(), the m_142582_ check, and a squared distance of at most 36 (6 squared).
		if (this.specialCooldownTicks > 0 || this.m_5448_() == null || !this.m_5448_().m_6084_()) {
			return;
		}

		if (!this.m_142582_(this.m_5448_())) {
			return;
		}

		if (this.m_20280_(this.m_5448_()) > SPECIAL_TRIGGER_DISTANCE * SPECIAL_TRIGGER_DISTANCE) {
			return;
		}

		if (this.f_19796_.m_188503_(100) >= SPECIAL_TRIGGER_CHANCE) {
			return;
		}

		this.m_21573_().m_26573_();
		// Zeroing the punch countdown means a punch interrupted by the charge does not resume once
		// the dash is over.
		this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, 0);
		this.f_19804_.m_135381_(DATA_SPECIAL_STATE, SPECIAL_STATE_WINDUP);
		this.specialStateTicks = SPECIAL_WINDUP_TICKS;
	}

	private void hurtEntitiesDuringDash() {
		AABB hitBox = this.m_20191_().m_82377_(0.85D, 0.4D, 0.85D);
		// Damage is the larger of 9 and 80% of the attack attribute; at the base 14 attack that is
		// 11.2, and the 9 floor only applies below 11.25 attack.
		float dashDamage = (float) Math.max(SPECIAL_DASH_DAMAGE, this.m_21133_(Attributes.f_22281_) * 0.8D);
		// The search box is the mob's bounds grown by 0.85 on each horizontal side and 0.4
		// vertically, and the mob itself and entities failing m_6084_() are excluded.
		for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, hitBox,
				target -> target != this && target.m_6084_())) {
			// Each entity is hit at most once per dash
			if (this.dashHitEntityIds.contains(living.m_19879_())) {
				continue;
			}

			living.m_6469_(this.m_269291_().m_269333_(this), dashDamage);

			// The id is recorded whether or not the damage call succeeds, so a hit that deals
			// nothing is not retried in the same dash.
			this.dashHitEntityIds.add(living.m_19879_());
		}
	}

	private void spawnDashParticles(double dashX, double dashZ) {
		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			// The third burst is placed a quarter of the dash vector behind the mob, leaving a
			// short trail opposite the direction of travel.
			double backX = -dashX * 0.25D;
			double backZ = -dashZ * 0.25D;
			double y = this.m_20227_(0.55D);
			serverLevel.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), y, this.m_20189_(), 2, 0.55D, 0.18D, 0.55D, 0.02D);
			serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), y - 0.1D, this.m_20189_(), 1, 0.5D, 0.12D, 0.5D, 0.01D);
			serverLevel.m_8767_(ParticleTypes.f_123796_, this.m_20185_() + backX, y, this.m_20189_() + backZ, 1, 0.45D, 0.1D, 0.45D, 0.01D);
		}
	}

	private void applyScalingFromNearbyPlayerLevel(ServerLevelAccessor levelAccessor) {
		ServerLevel serverLevel = levelAccessor.m_6018_();
		// Only players passing the m_5833_() filter within 96 blocks of the bounds count; with
		// none found the level defaults to 1.
		int highestNearbyLevel = serverLevel.m_6443_(Player.class, this.m_20191_().m_82400_(PLAYER_LEVEL_SCAN_RADIUS), player -> !player.m_5833_())
				.stream()
				.mapToInt(player -> PlayerProgressionManager.get(player).getLevel())
				.max()
				.orElse(1);

		// Example: a highest level of 21 gives an offset of 20, so health 189, speed 0.329, attack
		// 14.9, armor 10.5 and follow range 40.4.
		int levelOffset = Math.max(0, highestNearbyLevel - 1);
		this.scaledFromPlayerLevel = highestNearbyLevel;

		setBaseValue(Attributes.f_22276_, BASE_MAX_HEALTH + (levelOffset * PER_LEVEL_MAX_HEALTH));
		setBaseValue(Attributes.f_22279_, BASE_MOVEMENT_SPEED + (levelOffset * PER_LEVEL_MOVEMENT_SPEED));
		setBaseValue(Attributes.f_22281_, BASE_ATTACK_DAMAGE + (levelOffset * PER_LEVEL_ATTACK_DAMAGE));
		setBaseValue(Attributes.f_22284_, BASE_ARMOR + (levelOffset * PER_LEVEL_ARMOR));
		setBaseValue(Attributes.f_22277_, BASE_FOLLOW_RANGE + (levelOffset * PER_LEVEL_FOLLOW_RANGE));

		// Run after the base values change, so the value set is the maximum read back once it
		// includes the level bonus.
		this.m_21153_(this.m_21233_());
	}

	private void setBaseValue(Attribute attribute, double value) {
		AttributeInstance instance = this.m_21051_(attribute);
		// Attributes missing from this entity are skipped rather than created.
		if (instance != null) {
			instance.m_22100_(value);
		}
	}
}
