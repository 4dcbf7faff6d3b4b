/*
 * Declares the four tunable values of the wall-crawl ability and their defaults; WallCrawlLogic
 * reads them from every enabled instance each tick and clamps them.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

/**
 * Ability configuration used by the wall-crawl logic: direct vertical velocity
 * driven by a facing-wall probe and look pitch.
 */
public class WallCrawlAbility extends Ability {

    /**
     * Clamped by WallCrawlLogic to 0 to 2, and non-finite becomes 0; a result of 0 turns climbing
     * off.
     */
    public static final PalladiumProperty<Float> CLIMB_SPEED =
            new FloatProperty("climb_speed")
                    .configurable("The vertical motion speed applied while climbing.");

    /**
     * Clamped to 0.2 to 4, with non-finite becoming 1.
     */
    public static final PalladiumProperty<Float> WALL_PROBE_DISTANCE =
            new FloatProperty("wall_probe_distance")
                    .configurable("Distance used to ray probe for a solid wall in front of the entity.");

    /**
     * Clamped to 5 to 89; a pitch at or above it makes the player descend.
     */
    public static final PalladiumProperty<Float> LOOK_PITCH_THRESHOLD =
            new FloatProperty("look_pitch_threshold")
                    .configurable("Downward pitch threshold used for look-based descending.");

    /**
     * Same clamp; a pitch at or below its negative makes the player ascend.
     */
    public static final PalladiumProperty<Float> LOOK_UPWARD_ANGLE =
            new FloatProperty("look_upward_angle")
                    .configurable("Upward look angle threshold used for look-based ascending.");

    /**
     * All defaults lie inside the ranges WallCrawlLogic enforces, so they pass through unchanged.
     */
    public WallCrawlAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42591_));
        this.withProperty(CLIMB_SPEED, 0.18f);
        this.withProperty(WALL_PROBE_DISTANCE, 1.0f);
        this.withProperty(LOOK_PITCH_THRESHOLD, 70.0f);
        this.withProperty(LOOK_UPWARD_ANGLE, 35.0f);
    }

    @Override
    public String getDocumentationDescription() {
        return "Reference-style wall climb: ray probes a wall ahead and applies direct vertical motion.";
    }
}
