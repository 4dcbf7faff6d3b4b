/*
 * A tameable, neutral lizard mob animated through GeckoLib, with a tail that can be sheared off
 * and regrows. Three synced data entries (anger time, an attack-animation countdown and the tail
 * flag) are written on the server and read by the client-side animation controller, so the server
 * tick, m_7327_ and m_6071_ feed what registerControllers shows. The server tick regenerates
 * health, counts down the attack animation and tail regrowth, and keeps m_21837_ in step with
 * m_21827_. Interaction handles shearing, feeding, taming by chance and owner sit toggling. A
 * nested goal makes the lizard walk towards a nearby player who has the lizard superpower.
 */
package net.zalmevel.gabeupsp.forge.entity.custom;

import java.util.EnumSet;
import java.util.UUID;

import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.threetag.palladium.power.SuperpowerUtil;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LizardEntity extends TamableAnimal implements NeutralMob, GeoEntity {

    /**
     * Superpower id that the follow goal passes to SuperpowerUtil.hasSuperpower on each check.
     */
    private static final ResourceLocation LIZARD_POWER_ID = new ResourceLocation("gabeupheroes", "lizard");

    /**
     * Synced keys, defined once per class; their starting values are set in m_8097_, and each is
     * written only on the server so clients see one value.
     */
    private static final EntityDataAccessor<Integer> DATA_REMAINING_ANGER_TIME = SynchedEntityData.m_135353_(LizardEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIM_TICKS = SynchedEntityData.m_135353_(LizardEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_HAS_TAIL = SynchedEntityData.m_135353_(LizardEntity.class, EntityDataSerializers.f_135035_);

    /**
     * The attack counter is set to this on a successful hit and drops by one per server tick, so
     * the attack branch of the controller runs for 12 ticks.
     */
    private static final int ATTACK_ANIM_DURATION_TICKS = 12;
    /**
     * 20 * 60 * 5 = 6000 ticks, which at the game's 20 ticks per second is five minutes.
     */
    private static final int TAIL_REGROW_TICKS = 20 * 60 * 5;

    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.lizard.idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.lizard.walk");
    private static final RawAnimation SIT_ANIMATION = RawAnimation.begin().thenLoop("animation.lizard.sit");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("animation.lizard.attack");

    /**
     * Created once per entity and handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server-side countdown, not synced; saved in the tag so a sheared lizard keeps its remaining
     * regrowth time across reloads.
     */
    private int tailRegrowTicks;

    @Nullable
    private UUID persistentAngerTarget;

    public LizardEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Adds five base attribute values on top of the Animal.m_21183_ builder.
        return Animal.m_21183_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.16D)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22282_, 0.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    public static boolean checkLizardSpawnRules(
            EntityType<LizardEntity> entityType,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random) {
        // Spawn rules add nothing beyond the Animal.m_218104_ check.
        return Animal.m_218104_(entityType, level, spawnType, pos, random);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers are tried first, so sitting and fighting come before owner following, the
        // superpower follow goal, breeding and idle wandering.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1D, true));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.0D, 6.0F, 2.0F, false));
        // Starts only when the player is at least 4 blocks away and gives up inside 2.5 or past
        // 18, so it does not jitter at one distance.
        this.f_21345_.m_25352_(4, new FollowLizardPowerPlayerGoal(this, 1.0D, 4.0F, 2.5F, 18.0D));
        this.f_21345_.m_25352_(5, new BreedGoal(this, 1.0D));
        // Tempts with the same single item that m_6898_ accepts, so the lure and the food match.
        this.f_21345_.m_25352_(6, new TemptGoal(this, 1.05D, Ingredient.m_43929_(Items.f_42591_), false));
        this.f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(3, new OwnerHurtTargetGoal(this));
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        // Also serves as the food check in m_6071_, deciding heal, age-up and breeding.
        return stack.m_150930_(Items.f_42591_);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        // A baby from a parent with an m_21805_ owner takes that owner's id and m_7105_(true); a
        // null baby is returned unchanged.
        LizardEntity baby = ModEntities.LIZARD.get().m_20615_(level);
        if (baby != null && this.m_21805_() != null) {
            baby.m_21816_(this.m_21805_());
            baby.m_7105_(true);
        }
        return baby;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // A new lizard starts with no anger, no attack animation and a tail.
        this.f_19804_.m_135372_(DATA_REMAINING_ANGER_TIME, 0);
        this.f_19804_.m_135372_(DATA_ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135372_(DATA_HAS_TAIL, true);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        this.m_21678_(tag);
        // Only the tail state and countdown are added here, next to what super and m_21678_ write.
        tag.m_128379_("HasTail", this.hasTail());
        tag.m_128405_("TailRegrowTicks", this.tailRegrowTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.m_147285_(this.m_9236_(), tag);
        // A missing HasTail key reads as false; with no TailRegrowTicks either the countdown is 0,
        // so the check below gives the tail back instead of leaving it gone forever.
        this.setHasTail(tag.m_128471_("HasTail"));
        // Negative stored values are clamped to 0.
        this.tailRegrowTicks = Math.max(0, tag.m_128451_("TailRegrowTicks"));
        if (!this.hasTail() && this.tailRegrowTicks <= 0) {
            this.setHasTail(true);
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!this.m_9236_().f_46443_) {
            this.m_21666_((ServerLevel) this.m_9236_(), true);

            // The modulo limits this to one 1.0F heal every 40 ticks, and only while m_21223_ is
            // below m_21233_.
            if (this.f_19797_ % 40 == 0 && this.m_6084_() && this.m_21223_() < this.m_21233_()) {
                this.m_5634_(1.0F);
            }

            // Counting down on the server and syncing the value lets the client controller see it
            // drop to zero and leave the attack animation.
            int attackTicks = this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS);
            if (attackTicks > 0) {
                this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, attackTicks - 1);
            }

            // A sheared tail grows back once the countdown runs out
            if (!this.hasTail() && this.tailRegrowTicks > 0) {
                this.tailRegrowTicks--;
                if (this.tailRegrowTicks <= 0) {
                    this.setHasTail(true);
                }
            }
            // Re-synced every server tick, so m_21837_ cannot drift from m_21827_ after loading or
            // a toggle.
            this.m_21837_(this.m_21827_());
        }
    }

    @Override
    public int m_6784_() {
        // Anger time lives in synced data rather than a field, so clients read the same value.
        return this.f_19804_.m_135370_(DATA_REMAINING_ANGER_TIME);
    }

    @Override
    public void m_7870_(int time) {
        this.f_19804_.m_135381_(DATA_REMAINING_ANGER_TIME, time);
    }

    @Nullable
    @Override
    public UUID m_6120_() {
        return this.persistentAngerTarget;
    }

    @Override
    public void m_6925_(@Nullable UUID uuid) {
        this.persistentAngerTarget = uuid;
    }

    @Override
    public void m_6825_() {
        // Each call sets a fixed 400 rather than a random span.
        this.m_7870_(400);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                        @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag tag) {
        // Adds nothing to the superclass spawn setup.
        return super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        // Fixed value whatever the pose or size.
        return 0.3F;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The animation counter is only started when the hit lands and only on the server; the
        // client picks it up through sync.
        boolean hurt = super.m_7327_(target);
        if (hurt && !this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(DATA_ATTACK_ANIM_TICKS, ATTACK_ANIM_DURATION_TICKS);
        }
        return hurt;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The client only predicts: it returns CONSUME under the same conditions the server acts
        // on and changes no state.
        if (this.m_9236_().f_46443_) {
            boolean wantsTaming = !this.m_21824_() && stack.m_150930_(Items.f_42398_);
            boolean wantsBreedingOrCommand = this.m_6898_(stack);
            boolean ownerCommand = this.m_21824_() && this.m_21830_(player);
            boolean wantsShearing = this.canBeShearedBy(stack);
            return wantsTaming || wantsBreedingOrCommand || ownerCommand || wantsShearing
                    ? InteractionResult.CONSUME
                    : InteractionResult.PASS;
        }

        // Shearing is checked before feeding and commands, so a tamed adult with a tail always
        // loses the tail to this item first.
        if (this.canBeShearedBy(stack)) {
            this.setHasTail(false);
            this.tailRegrowTicks = TAIL_REGROW_TICKS;
            this.m_19983_(new ItemStack(ModItems.LIZARD_TAIL.get()));
            // Pitch is 0.9 plus a random fraction of 0.2, between 0.9 and just under 1.1.
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12344_, this.m_5720_(), 1.0F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
            if (!player.m_150110_().f_35937_) {
                // The item takes one point of damage unless the player has f_35937_; when it
                // breaks, m_21190_ runs for that hand.
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            return InteractionResult.SUCCESS;
        }

        // Food tries healing 2.0F first, then m_146740_(10, true) when m_6162_, then m_27595_ when
        // m_5957_; each uses one item unless f_35937_. If none apply, control falls through to the
        // tamed check.
        if (this.m_6898_(stack)) {
            if (this.m_21223_() < this.m_21233_()) {
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                this.m_5634_(2.0F);
                return InteractionResult.SUCCESS;
            }
            if (this.m_6162_()) {
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                this.m_146740_(10, true);
                return InteractionResult.SUCCESS;
            }
            if (this.m_5957_()) {
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                this.m_27595_(player);
                return InteractionResult.SUCCESS;
            }
        }

        if (this.m_21824_()) {
            // The owner with any other item toggles m_21839_, stops moving and drops its target,
            // so a sitting order takes effect at once.
            if (this.m_21830_(player)) {
                this.m_21839_(!this.m_21827_());
                this.m_21837_(this.m_21827_());
                this.f_21344_.m_26573_();
                this.m_6710_(null);
                return InteractionResult.SUCCESS;
            }
        } else if (stack.m_150930_(Items.f_42398_)) {
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            // One in three chance to tame
            if (this.f_19796_.m_188503_(3) == 0) {
                this.m_21828_(player);
                this.f_21344_.m_26573_();
                this.m_6710_(null);
                this.m_21839_(true);
                this.m_21837_(true);
                // m_7605_ sends byte 7 when taming succeeds and byte 6 when it fails.
                this.m_9236_().m_7605_(this, (byte) 7);
            } else {
                this.m_9236_().m_7605_(this, (byte) 6);
            }
            return InteractionResult.SUCCESS;
        }

        // Everything not handled above goes to the superclass.
        return super.m_6071_(player, hand);
    }

    public boolean hasTail() {
        // Read from synced data so the client sees the same tail state as the server.
        return this.f_19804_.m_135370_(DATA_HAS_TAIL);
    }

    private void setHasTail(boolean hasTail) {
        this.f_19804_.m_135381_(DATA_HAS_TAIL, hasTail);
    }

    private boolean canBeShearedBy(ItemStack stack) {
        // All four must hold: m_21824_ is true, the stack matches, the tail is present and m_6162_
        // is false.
        return this.m_21824_() && stack.m_150930_(Items.f_42574_) && this.hasTail() && !this.m_6162_();
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Keeps the lizard from ever targeting its owner, even after being hit by them.
        if (target instanceof Player player && this.m_21830_(player)) {
            return false;
        }
        return super.m_6779_(target);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Chooses attack, then sit, then walk, then idle, from synced data and movement; the 3 is
        // the transition length passed to the controller.
        controllers.add(new AnimationController(this, "main_controller", 3, state -> {
            if (this.f_19804_.m_135370_(DATA_ATTACK_ANIM_TICKS) > 0) {
                state.setControllerSpeed(1.0F);
                // Forcing a reset only when attack is not already playing restarts it on a new hit
                // without restarting it every frame.
                if (!state.isCurrentAnimation(ATTACK_ANIMATION)) {
                    state.getController().forceAnimationReset();
                    state.setAnimation(ATTACK_ANIMATION);
                }
                return PlayState.CONTINUE;
            }

            // Clearing the finished attack lets the next hit play it from the start.
            if (state.isCurrentAnimation(ATTACK_ANIMATION)) {
                state.resetCurrentAnimation();
            }

            if (this.m_21827_() || this.m_21825_()) {
                state.setControllerSpeed(1.0F);
                state.setAndContinue(SIT_ANIMATION);
            } else {
                float swingAmount = state.getLimbSwingAmount();
                // Any of three signals counts as moving, so slow drifting still plays the walk
                // loop.
                boolean moving = state.isMoving() || swingAmount > 0.005F || this.m_20184_().m_165925_() > 1.0E-6D;
                if (moving) {
                    // The walk speeds up with limb swing: swing 0.1 gives 0.9 + 0.6 = 1.5, while
                    // swing 0.3 would give 2.7 and is clamped to 2.2.
                    state.setControllerSpeed(Mth.m_14036_(0.9F + swingAmount * 6.0F, 0.9F, 2.2F));
                    state.setAndContinue(WALK_ANIMATION);
                } else {
                    state.setControllerSpeed(1.0F);
                    state.setAndContinue(IDLE_ANIMATION);
                }
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // Follows a nearby player who has the lizard superpower (only its owner, once tamed)
    private static final class FollowLizardPowerPlayerGoal extends Goal {
        private final LizardEntity lizard;
        private final double speedModifier;
        private final float startDistance;
        private final float stopDistance;
        private final double searchRadius;

        @Nullable
        private Player targetPlayer;

        private FollowLizardPowerPlayerGoal(LizardEntity lizard, double speedModifier, float startDistance, float stopDistance, double searchRadius) {
            this.lizard = lizard;
            this.speedModifier = speedModifier;
            this.startDistance = startDistance;
            this.stopDistance = stopDistance;
            this.searchRadius = searchRadius;
            // Claims MOVE and LOOK, so it cannot run alongside other goals that hold either flag.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Never starts while m_21827_ is set.
            if (this.lizard.m_21827_()) {
                return false;
            }

            // Only live players that are not spectators and hold the lizard superpower count, and
            // only within searchRadius.
            Player nearest = this.lizard.m_9236_().m_5788_(
                    this.lizard.m_20185_(),
                    this.lizard.m_20186_(),
                    this.lizard.m_20189_(),
                    this.searchRadius,
                    candidate -> candidate instanceof Player player
                            && player.m_6084_()
                            && !player.m_5833_()
                            && SuperpowerUtil.hasSuperpower(player, LIZARD_POWER_ID));

            if (nearest == null) {
                return false;
            }

            if (nearest.m_20280_(this.lizard) > this.searchRadius * this.searchRadius) {
                return false;
            }
            // Compared as squares: with startDistance 4 the player must be at least 16 squared
            // units away, so a lizard already close by does not start following.
            if (this.lizard.m_20280_(nearest) < this.startDistance * this.startDistance) {
                return false;
            }

            UUID ownerId = this.lizard.m_21805_();
            // Once the lizard has an owner, only that owner's superpower draws it; a lizard with
            // no owner follows any such player.
            if (ownerId != null && !ownerId.equals(nearest.m_20148_())) {
                return false;
            }

            // Kept for m_8045_ and m_8037_ until m_8041_ clears it.
            this.targetPlayer = nearest;
            return true;
        }

        @Override
        public boolean m_8045_() {
            if (this.targetPlayer == null || !this.targetPlayer.m_6084_() || this.lizard.m_21827_()) {
                return false;
            }
            // Checked again each tick, so losing the superpower stops the goal.
            if (!SuperpowerUtil.hasSuperpower(this.targetPlayer, LIZARD_POWER_ID)) {
                return false;
            }

            UUID ownerId = this.lizard.m_21805_();
            if (ownerId != null && !ownerId.equals(this.targetPlayer.m_20148_())) {
                return false;
            }

            double distanceSq = this.lizard.m_20280_(this.targetPlayer);
            // With radius 18 and stop 2.5 the goal runs while the squared distance is at most 324
            // and above 6.25.
            return distanceSq <= this.searchRadius * this.searchRadius && distanceSq > this.stopDistance * this.stopDistance;
        }

        @Override
        public void m_8041_() {
            // Dropping the player and stopping movement leave no stale path when another goal
            // takes over.
            this.targetPlayer = null;
            this.lizard.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            if (this.targetPlayer == null) {
                return;
            }

            // Always turns towards the player, but paths only while outside stopDistance and halts
            // once inside it.
            this.lizard.m_21563_().m_24960_(this.targetPlayer, 10.0F, this.lizard.m_8132_());
            if (this.lizard.m_20280_(this.targetPlayer) > this.stopDistance * this.stopDistance) {
                this.lizard.m_21573_().m_5624_(this.targetPlayer, this.speedModifier);
            } else {
                this.lizard.m_21573_().m_26573_();
            }
        }
    }
}
