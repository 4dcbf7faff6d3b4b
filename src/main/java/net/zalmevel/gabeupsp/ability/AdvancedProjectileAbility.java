/*
 * Declares the configurable settings of a projectile-firing Palladium ability and gives each one a
 * default in the constructor, without any firing logic of its own. Each property is a public
 * static key, so code handling the ability can read per-instance values through these constants.
 * The defaults describe one plain shot: a single projectile at speed 1.5 along the user's look,
 * with no extra damage, scaling or hit effect.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.ArmTypeProperty;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.CompoundTagProperty;
import net.threetag.palladium.util.property.EntityTypeProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationProperty;
import net.threetag.palladium.util.property.StringProperty;

public class AdvancedProjectileAbility extends Ability {

    /**
     * PROJECTILE and ENTITY_TYPE pick the projectile together: with projectile set to
     * minecraft:snowball, entity_type is ignored, and only while projectile stays at
     * minecraft:arrow does entity_type decide.
     */
    public static final PalladiumProperty<EntityType<?>> ENTITY_TYPE = new EntityTypeProperty("entity_type")
        .configurable("Entity type ID of the projectile. Used when 'projectile' is left at minecraft:arrow.");

    public static final PalladiumProperty<ResourceLocation> PROJECTILE = new ResourceLocationProperty("projectile")
        .configurable("Entity ID of the projectile; takes priority over entity_type when set to anything but minecraft:arrow.");

    public static final PalladiumProperty<CompoundTag> ENTITY_DATA = new CompoundTagProperty("entity_data")
        .configurable("NBT data for each spawned projectile entity.");

    public static final PalladiumProperty<Integer> COUNT = new IntegerProperty("count")
        .configurable("Projectiles fired per activation (1-64).");

    public static final PalladiumProperty<Float> SPEED = new FloatProperty("speed")
        .configurable("Launch speed of each projectile (0.01-8).");

    /**
     * INACCURACY is the vanilla-style random spread, separate from the per-axis YAW_INNACURACY and
     * PITCH_INNACURACY ranges below.
     */
    public static final PalladiumProperty<Float> INACCURACY = new FloatProperty("inaccuracy")
        .configurable("Vanilla-style random inaccuracy when shooting (0-180).");

    public static final PalladiumProperty<Float> YAW_OFFSET = new FloatProperty("yaw_offset")
        .configurable("Degrees added to the launch yaw.");

    public static final PalladiumProperty<Float> PITCH_OFFSET = new FloatProperty("pitch_offset")
        .configurable("Degrees added to the launch pitch.");

    public static final PalladiumProperty<Float> YAW_INNACURACY = new FloatProperty("yaw_innacuracy")
        .configurable("Random spread in degrees (+/-) applied to the yaw of each projectile.");

    public static final PalladiumProperty<Float> PITCH_INNACURACY = new FloatProperty("pitch_innacuracy")
        .configurable("Random spread in degrees (+/-) applied to the pitch of each projectile.");

    /**
     * Each USE_*_OVERRIDE flag switches its axis from the user's rotation to the matching fixed
     * *_OVERRIDE value, and that value has no use while its flag is false.
     */
    public static final PalladiumProperty<Boolean> USE_YAW_OVERRIDE = new BooleanProperty("use_yaw_override")
        .configurable("If true, yaw_override replaces the user's yaw.");

    public static final PalladiumProperty<Boolean> USE_PITCH_OVERRIDE = new BooleanProperty("use_pitch_override")
        .configurable("If true, pitch_override replaces the user's pitch.");

    public static final PalladiumProperty<Float> YAW_OVERRIDE = new FloatProperty("yaw_override")
        .configurable("Fixed launch yaw in degrees, used when use_yaw_override is true.");

    public static final PalladiumProperty<Float> PITCH_OVERRIDE = new FloatProperty("pitch_override")
        .configurable("Fixed launch pitch in degrees, used when use_pitch_override is true.");

    public static final PalladiumProperty<Boolean> ALIGN_VELOCITY_WITH_CALCULATED_ROTATION = new BooleanProperty("align_velocity_with_calculated_rotation")
        .configurable("If true, projectiles fly along the calculated rotation (offsets, overrides, spread); if false, along the user's look.");

    public static final PalladiumProperty<Boolean> IGNORE_PLAYER_MOVEMENT = new BooleanProperty("ignore_player_movement")
        .configurable("If true, the user's own movement is not added to the projectile velocity.");

    public static final PalladiumProperty<Boolean> DAMAGE_FROM_PLAYER = new BooleanProperty("damage_from_player")
        .configurable("If true and a Palladium custom projectile is used, its damage is the user's attack damage.");

    public static final PalladiumProperty<Float> BASE_DAMAGE = new FloatProperty("base_damage")
        .configurable("Damage dealt on hit before stat scaling. 0 = keep the projectile's own damage.");

    /**
     * By its description the stat bonus is scale_per_point times the stat's points: 0.5 per point
     * at 10 points adds 5, so a base_damage of 4 becomes 9.
     */
    public static final PalladiumProperty<Float> SCALE_PER_POINT = new FloatProperty("scale_per_point")
        .configurable("Extra damage added per point of the selected stat.");

    public static final PalladiumProperty<String> SCALE_STAT = new StringProperty("scale_stat")
        .configurable("Stat used for scaling: none, str, dex, con, agi, foc, wil.");

    public static final PalladiumProperty<ResourceLocation> DAMAGE_TYPE = new ResourceLocationProperty("damage_type")
        .configurable("Damage type ID used when the projectile deals the configured damage.");

    /**
     * An on-hit effect needs both a real effect ID and a duration above 0, since minecraft:empty
     * and a duration of 0 each mean no effect.
     */
    public static final PalladiumProperty<ResourceLocation> HIT_EFFECT = new ResourceLocationProperty("hit_effect")
        .configurable("Mob effect ID applied to hit entities. minecraft:empty = none.");

    public static final PalladiumProperty<Integer> HIT_EFFECT_STRENGTH = new IntegerProperty("hit_effect_strength")
        .configurable("Amplifier of the hit effect (0 = level I).");

    public static final PalladiumProperty<Integer> HIT_EFFECT_DURATION = new IntegerProperty("hit_effect_duration")
        .configurable("Duration of the hit effect in ticks. 0 = no effect.");

    public static final PalladiumProperty<ArmTypeProperty.ArmType> SWINGING_ARM = new ArmTypeProperty("swinging_arm")
        .configurable("Arm(s) that swing when a projectile is fired.");

    public AdvancedProjectileAbility() {
        // withProperty sets each property's default, and ENTITY_TYPE below starts at the vanilla
        // constant EntityType.f_20548_.
        this.withProperty(ICON, new ItemIcon(Items.f_42412_));
        this.withProperty(ENTITY_TYPE, EntityType.f_20548_);
        // Starting PROJECTILE at minecraft:arrow means ENTITY_TYPE decides the projectile until
        // PROJECTILE is changed.
        this.withProperty(PROJECTILE, new ResourceLocation("minecraft", "arrow"));
        // ENTITY_DATA defaults to null, not to an empty tag.
        this.withProperty(ENTITY_DATA, null);
        this.withProperty(COUNT, 1);
        this.withProperty(SPEED, 1.5f);
        // With INACCURACY, both offsets and both spreads at 0, the calculated rotation equals the
        // user's look while no override is on.
        this.withProperty(INACCURACY, 0.0f);
        this.withProperty(YAW_OFFSET, 0.0f);
        this.withProperty(PITCH_OFFSET, 0.0f);
        this.withProperty(YAW_INNACURACY, 0.0f);
        this.withProperty(PITCH_INNACURACY, 0.0f);
        this.withProperty(USE_YAW_OVERRIDE, false);
        this.withProperty(USE_PITCH_OVERRIDE, false);
        this.withProperty(YAW_OVERRIDE, 0.0f);
        this.withProperty(PITCH_OVERRIDE, 0.0f);
        // Alignment is on by default, so offsets and spread set later change the flight direction
        // without this flag also being flipped.
        this.withProperty(ALIGN_VELOCITY_WITH_CALCULATED_ROTATION, true);
        this.withProperty(IGNORE_PLAYER_MOVEMENT, false);
        this.withProperty(DAMAGE_FROM_PLAYER, false);
        // BASE_DAMAGE 0, SCALE_PER_POINT 0 and stat "none" together leave the projectile's own
        // damage untouched by default.
        this.withProperty(BASE_DAMAGE, 0.0f);
        this.withProperty(SCALE_PER_POINT, 0.0f);
        this.withProperty(SCALE_STAT, "none");
        // Stored as the location of a DamageTypes key, because the property holds a
        // ResourceLocation rather than a key.
        this.withProperty(DAMAGE_TYPE, DamageTypes.f_268534_.m_135782_());
        // Both this empty effect ID and the 0 duration below disable the hit effect by default.
        this.withProperty(HIT_EFFECT, new ResourceLocation("minecraft", "empty"));
        this.withProperty(HIT_EFFECT_STRENGTH, 0);
        this.withProperty(HIT_EFFECT_DURATION, 0);
        this.withProperty(SWINGING_ARM, ArmTypeProperty.ArmType.MAIN_ARM);
    }

    @Override
    public String getDocumentationDescription() {
        return "Fires one or more projectiles of any entity type while enabled, with rotation offsets, overrides and spread, configurable damage, damage type, stat scaling and an on-hit mob effect.";
    }
}
