/*
 * Declares the destroy_block ability and its configurable settings with their defaults.
 * DestroyBlockAbilityLogic does the actual per-tick breaking and clamps several of these values
 * before it uses them.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class DestroyBlockAbility extends Ability {

    /**
     * The logic clamps this to 1 through 64, and a non-finite value falls back to 6.
     */
    public static final PalladiumProperty<Float> RANGE = new FloatProperty("range")
        .configurable("Max block targeting range.");

    public static final PalladiumProperty<Boolean> DROP_ITEMS = new BooleanProperty("drop_items")
        .configurable("If true, broken blocks drop items.");

    /**
     * Has no effect when DROP_ITEMS is false, since the logic ANDs the two flags.
     */
    public static final PalladiumProperty<Boolean> SILK_TOUCH_DROPS = new BooleanProperty("silk_touch_drops")
        .configurable("If true and drop_items is true, drops are generated as if using Silk Touch.");

    public static final PalladiumProperty<Boolean> AREA_OF_EFFECT = new BooleanProperty("area_of_effect")
        .configurable("If true, breaks a configurable cube around the looked-at block.");

    /**
     * The logic clamps this to 0 through 8. The cube side is 2*radius+1, so radius 2 covers 5x5x5
     * = 125 blocks and radius 0 only the targeted block.
     */
    public static final PalladiumProperty<Integer> AREA_RADIUS = new IntegerProperty("area_radius")
        .configurable("AoE radius in blocks for area_of_effect. 1 = 3x3x3.");

    /**
     * Values below 1 are raised to 1. Breaking runs only on ticks where the player's f_19797_ is a
     * multiple of this value.
     */
    public static final PalladiumProperty<Integer> INTERVAL_TICKS = new IntegerProperty("interval_ticks")
        .configurable("How often to run block breaking logic while enabled.");

    public DestroyBlockAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42395_));
        this.withProperty(RANGE, 6.0f);
        this.withProperty(DROP_ITEMS, true);
        this.withProperty(SILK_TOUCH_DROPS, false);
        this.withProperty(AREA_OF_EFFECT, false);
        this.withProperty(AREA_RADIUS, 1);
        this.withProperty(INTERVAL_TICKS, 4);
    }

    @Override
    public String getDocumentationDescription() {
        return "While enabled, breaks the looked-at block within range. Can optionally use Silk Touch drops and configurable area-of-effect.";
    }
}
