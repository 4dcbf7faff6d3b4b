/*
 * Declares the settings of a Palladium ability that pulses damage over living entities in a box
 * around its user, and gives each one a default in the constructor. The box is set by half-extents
 * plus forward, side and up offsets relative to the user. Damage per pulse is a base value plus
 * stat scaling, and the targeting rules cover allies, the user, line of sight and a per-pulse cap.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationProperty;
import net.threetag.palladium.util.property.StringProperty;

public class AoeDamageAbility extends Ability {

    /**
     * The ranges are half-sizes, so range 4 on every axis gives an 8 x 8 x 8 box centred on the
     * offset point.
     */
    public static final PalladiumProperty<Float> RANGE_X = new FloatProperty("range_x")
        .configurable("Half-width of the damage box along X (0-32).");

    public static final PalladiumProperty<Float> RANGE_Y = new FloatProperty("range_y")
        .configurable("Half-height of the damage box along Y (0-32).");

    public static final PalladiumProperty<Float> RANGE_Z = new FloatProperty("range_z")
        .configurable("Half-depth of the damage box along Z (0-32).");

    /**
     * Forward and side follow the horizontal look, so looking up or down does not lift the box,
     * and only OFFSET_UP moves it vertically.
     */
    public static final PalladiumProperty<Float> OFFSET_FORWARD = new FloatProperty("offset_forward")
        .configurable("Moves the box center forward along your horizontal look direction (-32 to 32).");

    public static final PalladiumProperty<Float> OFFSET_SIDE = new FloatProperty("offset_side")
        .configurable("Moves the box center to your right (positive) or left (negative) (-32 to 32).");

    public static final PalladiumProperty<Float> OFFSET_UP = new FloatProperty("offset_up")
        .configurable("Moves the box center up (positive) or down (negative) from your mid-body (-32 to 32).");

    public static final PalladiumProperty<Float> BASE_DAMAGE = new FloatProperty("base_damage")
        .configurable("Base damage dealt per pulse before stat scaling.");

    /**
     * At 20 ticks per second, an interval of 20 gives one pulse per second and an interval of 10
     * gives two.
     */
    public static final PalladiumProperty<Integer> DAMAGE_INTERVAL_TICKS = new IntegerProperty("damage_interval_ticks")
        .configurable("How often (in ticks) entities in the box are damaged while enabled.");

    /**
     * Targets are taken nearest first, so with a cap of 2 and five entities in the box only the
     * two closest are hit each pulse.
     */
    public static final PalladiumProperty<Integer> MAX_TARGETS_PER_TICK = new IntegerProperty("max_targets_per_tick")
        .configurable("Maximum targets damaged per pulse, nearest first. 0 = unlimited.");

    public static final PalladiumProperty<ResourceLocation> DAMAGE_TYPE_ID = new ResourceLocationProperty("damage_type")
        .configurable("Damage type ID to use, e.g. minecraft:magic or minecraft:player_attack.");

    public static final PalladiumProperty<Boolean> AFFECT_ALLIES = new BooleanProperty("affect_allies")
        .configurable("If true, allied entities can be damaged.");

    public static final PalladiumProperty<Boolean> AFFECT_OWNER = new BooleanProperty("affect_owner")
        .configurable("If true, the ability can damage the user.");

    public static final PalladiumProperty<Boolean> REQUIRE_LOS = new BooleanProperty("require_los")
        .configurable("If true, targets must be in line of sight.");

    public static final PalladiumProperty<String> SCALE_STAT = new StringProperty("scale_stat")
        .configurable("Stat used for scaling: none, str, dex, con, agi, foc, wil.");

    /**
     * Per the description, scale_per_point 0.5 with 8 points in the chosen stat adds 4, which
     * turns the default 4 damage into 8.
     */
    public static final PalladiumProperty<Float> SCALE_PER_POINT = new FloatProperty("scale_per_point")
        .configurable("Extra damage added per point of the selected stat.");

    public AoeDamageAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42585_));
        // Defaults give an 8-block cube centred on the user's mid-body and 4 damage once per
        // second, with no target cap, no allies, no self-damage, no line-of-sight check and no
        // scaling.
        this.withProperty(RANGE_X, 4.0f);
        this.withProperty(RANGE_Y, 4.0f);
        this.withProperty(RANGE_Z, 4.0f);
        this.withProperty(OFFSET_FORWARD, 0.0f);
        this.withProperty(OFFSET_SIDE, 0.0f);
        this.withProperty(OFFSET_UP, 0.0f);
        this.withProperty(BASE_DAMAGE, 4.0f);
        this.withProperty(DAMAGE_INTERVAL_TICKS, 20);
        this.withProperty(MAX_TARGETS_PER_TICK, 0);
        // Stored as the location of a vanilla DamageTypes key so that it fits the ResourceLocation
        // property type.
        this.withProperty(DAMAGE_TYPE_ID, DamageTypes.f_268515_.m_135782_());
        this.withProperty(AFFECT_ALLIES, false);
        this.withProperty(AFFECT_OWNER, false);
        this.withProperty(REQUIRE_LOS, false);
        this.withProperty(SCALE_STAT, "none");
        this.withProperty(SCALE_PER_POINT, 0.0f);
    }

    @Override
    public String getDocumentationDescription() {
        return "Damages living entities inside a configurable box around you (optionally offset forward, sideways and up), with configurable pulse interval, damage type, target limit and progression stat scaling.";
    }
}
