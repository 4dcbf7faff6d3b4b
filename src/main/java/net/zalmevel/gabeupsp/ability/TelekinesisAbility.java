/*
 * Declares only configuration for lifting the entity the player looks at: how far it can be picked
 * and held, how hard it is pulled, and how an optional particle tether and glow look. Each
 * property gets its default in the constructor, so a power definition needs only the keys it
 * changes.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationProperty;
import net.threetag.palladium.util.property.StringProperty;

public class TelekinesisAbility extends Ability {

    /**
     * Defaults to 16. An entity farther away than this is not selected.
     */
    public static final PalladiumProperty<Float> RANGE = new FloatProperty("range")
            .configurable("Maximum distance for selecting the looked-at target entity.");
    public static final PalladiumProperty<Float> HOLD_DISTANCE = new FloatProperty("hold_distance")
            .configurable("Distance in front of your look direction where the target is suspended.");
    /**
     * Defaults to 0.35, applied each tick as its description states.
     */
    public static final PalladiumProperty<Float> PULL_STRENGTH = new FloatProperty("pull_strength")
            .configurable("How strongly the target is pulled toward the hold position each tick.");
    public static final PalladiumProperty<Boolean> TETHER_PARTICLES = new BooleanProperty("tether_particles")
            .configurable("If true, shows particle tethers from the target back to the player.");
    /**
     * Sag and sway are multipliers with 1.0 as the neutral default, so 2.0 asks for twice the
     * default curve or motion.
     */
    public static final PalladiumProperty<Float> TETHER_SAG = new FloatProperty("tether_sag")
            .configurable("How much the tether curves downward. 1.0 = default sag.");
    public static final PalladiumProperty<Float> TETHER_SWAY = new FloatProperty("tether_sway")
            .configurable("How much side-to-side motion the tether has. 1.0 = default sway.");
    public static final PalladiumProperty<ResourceLocation> PARTICLE_TYPE = new ResourceLocationProperty("particle_type")
            .configurable("Particle type resource location for tether visuals, e.g. 'minecraft:enchant'.");
    public static final PalladiumProperty<Boolean> GLOW_AFFECTED_ENTITIES = new BooleanProperty("glow_affected_entities")
            .configurable("If true, affected entities glow while controlled.");
    /**
     * Defaults to "#FFFFFF". The value is mapped to the nearest vanilla glow colour, so an
     * arbitrary hex may not show exactly.
     */
    public static final PalladiumProperty<String> GLOW_COLOR_HEX = new StringProperty("glow_color_hex")
            .configurable("Hex color for glow (e.g. '#00FFFF'). Mapped to the nearest supported vanilla glow color.");

    public TelekinesisAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42545_));
        this.withProperty(RANGE, 16F);
        this.withProperty(HOLD_DISTANCE, 3F);
        this.withProperty(PULL_STRENGTH, 0.35F);
        this.withProperty(TETHER_PARTICLES, false);
        this.withProperty(TETHER_SAG, 1F);
        this.withProperty(TETHER_SWAY, 1F);
        // The default particle is minecraft:enchant, which only matters when tether_particles is
        // true.
        this.withProperty(PARTICLE_TYPE, new ResourceLocation("minecraft", "enchant"));
        this.withProperty(GLOW_AFFECTED_ENTITIES, false);
        this.withProperty(GLOW_COLOR_HEX, "#FFFFFF");
    }

    @Override
    public String getDocumentationDescription() {
        return "Lifts the entity you are looking at and suspends it in front of your gaze.";
    }
}
