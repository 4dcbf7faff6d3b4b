/*
 * Defines a flying Monster that comes in nine synced variants and picks targets partly by player
 * alignment. The variant is a synced integer registered with default 0. It is rolled on spawn,
 * saved to and restored from the "Variant" tag, and each later write goes through setVariant's
 * clamp. Movement pairs a FlyingMoveControl with a flying path navigation, and fall handling is
 * overridden. Target goals retaliate first, then hunt other Enemy mobs, then players whose
 * alignment from PlayerProgressionManager is at or below the threshold.
 */
package net.zalmevel.gabeupsp.forge.entity.custom;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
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

import org.jetbrains.annotations.Nullable;

public class StrontianWarriorEntity extends Monster {
    /**
     * Synced integer holding the variant index, keyed on this class; m_8097_ registers it with 0
     * before any read.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(StrontianWarriorEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Valid variants are 0 to 8; setVariant clamps any value into this range.
     */
    private static final int VARIANT_COUNT = 9;
    /**
     * Alignment at or below this makes a player a target: -125 is attacked, -124 is not.
     */
    private static final int EVIL_ALIGNMENT_THRESHOLD = -125;

    public StrontianWarriorEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Replaces the inherited move control with a flying one, which works with the
        // FlyingPathNavigation built in m_6037_.
        this.f_21342_ = new FlyingMoveControl(this, 12, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Mob's default builder and sets eight attribute values on it.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 250.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22280_, 1.05D)
                .m_22268_(Attributes.f_22281_, 20.0D)
                .m_22268_(Attributes.f_22284_, 16.0D)
                .m_22268_(Attributes.f_22285_, 6.0D)
                .m_22268_(Attributes.f_22278_, 0.65D)
                .m_22268_(Attributes.f_22277_, 52.0D);
    }

    public static boolean checkStrontianWarriorSpawnRules(
            EntityType<StrontianWarriorEntity> entityType,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random) {
        // First gate: the level from m_6018_ must match the fixed Level.f_46428_ key, otherwise
        // nothing spawns.
        if (level.m_6018_().m_46472_() != Level.f_46428_) {
            return false;
        }

        // Second gate: m_45527_ must hold at the spawn position; only then do Mob's general rules
        // decide.
        if (!level.m_6018_().m_45527_(pos)) {
            return false;
        }

        return Mob.m_217057_(entityType, level, spawnType, pos, random);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the variant entry with 0, so getVariant has a value before spawn or load sets
        // one.
        this.f_19804_.m_135372_(DATA_VARIANT, 0);
    }

    @Override
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnGroupData,
            @Nullable CompoundTag tag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
        // Rolls a variant after the superclass setup; VARIANT_COUNT is passed as the bound and
        // setVariant clamps the result, so it stays within 0 to 8.
        this.setVariant(this.f_19796_.m_188503_(VARIANT_COUNT));
        return data;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.getVariant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads the saved index back through setVariant, so a tag value of 20 becomes 8 and -1
        // becomes 0.
        this.setVariant(tag.m_128451_("Variant"));
    }

    public int getVariant() {
        return this.f_19804_.m_135370_(DATA_VARIANT);
    }

    public void setVariant(int variant) {
        // Clamps instead of rejecting: -3 stores 0, 12 stores 8, and 4 stays 4.
        if (variant < 0) {
            variant = 0;
        } else if (variant >= VARIANT_COUNT) {
            variant = VARIANT_COUNT - 1;
        }

        this.f_19804_.m_135381_(DATA_VARIANT, variant);
    }

    @Override
    protected void m_8099_() {
        // Movement goals; the lower number wins when goals compete, so floating comes before
        // attacking, wandering and looking.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomFlyingGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Target order: retaliate against whatever hurt it, then nearby Enemy mobs, then eligible
        // players.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // The predicate excludes itself and every StrontianWarriorEntity, so this goal never picks
        // another warrior.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this,
                Mob.class,
                10,
                true,
                false,
                target -> target != this
                        && !(target instanceof StrontianWarriorEntity)
                        && target instanceof Enemy));

        // Both overrides add the same condition: f_26050_ must be a Player who passes
        // shouldAttackPlayerByAlignment, so a player whose alignment rises above the threshold
        // stops qualifying.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return super.m_8036_()
                        && this.f_26050_ instanceof Player player
                        && shouldAttackPlayerByAlignment(player);
            }

            @Override
            public boolean m_8045_() {
                return super.m_8045_()
                        && this.f_26050_ instanceof Player player
                        && shouldAttackPlayerByAlignment(player);
            }
        });
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Builds the flying navigation and sets three flags on it before returning it.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // After the superclass update, calls m_20242_(true) whenever m_20096_ is false.
        if (!this.m_20096_()) {
            this.m_20242_(true);
        }
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Always returns false, ignoring the distance, multiplier and source.
        return false;
    }

    /**
     * Empty body, so the inherited version of this callback does not run for this entity.
     */
    @Override
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
    }

    // Only players in survival/adventure whose alignment is evil enough are targeted.
    private static boolean shouldAttackPlayerByAlignment(Player player) {
        // Returns false when either m_7500_ or m_5833_ is true, before any alignment lookup.
        if (player.m_7500_() || player.m_5833_()) {
            return false;
        }

        // Compares the player's alignment to the threshold; for example, -200 passes and -50 does
        // not.
        return PlayerProgressionManager.get(player).getAlignment() <= EVIL_ALIGNMENT_THRESHOLD;
    }
}
