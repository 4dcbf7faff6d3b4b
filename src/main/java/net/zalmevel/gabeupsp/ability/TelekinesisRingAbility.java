/*
 * Declares the configurable properties and default values of a telekinesis ring ability, which is
 * meant to lift several nearby entities and hold them in a circle around the player. The class
 * holds no tick logic or state of its own: each property is a static key with a configurable
 * description, and the constructor registers its default value on every new ability.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationProperty;
import net.threetag.palladium.util.property.StringProperty;

/**
 * Registered properties are read per ability instance, in the way TelekinesisLogic reads the
 * properties of the single-target ability through instance.getProperty.
 */
public class TelekinesisRingAbility extends Ability {

    public static final PalladiumProperty<Float> RANGE = new FloatProperty("range")
            .configurable("Maximum distance for selecting entities around the player.");

    /**
     * An integer property, unlike the float distances around it.
     */
    public static final PalladiumProperty<Integer> MAX_TARGETS = new IntegerProperty("max_targets")
            .configurable("Maximum number of entities affected at once.");

    public static final PalladiumProperty<Float> RING_RADIUS = new FloatProperty("ring_radius")
            .configurable("Radius of the circle where entities are suspended around the player.");

    public static final PalladiumProperty<Float> HEIGHT_OFFSET = new FloatProperty("height_offset")
            .configurable("Vertical offset from player position for the suspension circle.");

    public static final PalladiumProperty<Float> PULL_STRENGTH = new FloatProperty("pull_strength")
            .configurable("How strongly entities are pulled to their ring positions each tick.");

    /**
     * With the defaults, the detach distance of 24 is above the selection range of 16, so an
     * entity can be picked within 16 blocks and is only let go past 24.
     */
    public static final PalladiumProperty<Float> DETACH_DISTANCE = new FloatProperty("detach_distance")
            .configurable("If a controlled entity gets farther than this from the player, it is released from the ring.");

    public static final PalladiumProperty<Boolean> TETHER_PARTICLES = new BooleanProperty("tether_particles")
            .configurable("If true, shows particle tethers from affected entities back to the player.");

    public static final PalladiumProperty<Float> TETHER_SAG = new FloatProperty("tether_sag")
            .configurable("How much the tether curves downward. 1.0 = default sag.");

    public static final PalladiumProperty<Float> TETHER_SWAY = new FloatProperty("tether_sway")
            .configurable("How much side-to-side motion the tether has. 1.0 = default sway.");

    /**
     * Holds a resource location, not a particle object, so the id has to be looked up in a
     * registry before use.
     */
    public static final PalladiumProperty<ResourceLocation> PARTICLE_TYPE = new ResourceLocationProperty("particle_type")
            .configurable("Particle type resource location for tether visuals, e.g. 'minecraft:enchant'.");

    public static final PalladiumProperty<Boolean> GLOW_AFFECTED_ENTITIES = new BooleanProperty("glow_affected_entities")
            .configurable("If true, affected entities glow while controlled.");

    /**
     * Kept as free text; only the description promises the mapping to the nearest vanilla glow
     * colour.
     */
    public static final PalladiumProperty<String> GLOW_COLOR_HEX = new StringProperty("glow_color_hex")
            .configurable("Hex color for glow (e.g. '#00FFFF'). Mapped to the nearest supported vanilla glow color.");

    /**
     * The defaults leave tethers and glow off, use a 16-block range with up to 4 targets, a ring
     * of radius 3.5 raised 1.5, pull strength 0.30, and white as the glow colour.
     */
    public TelekinesisRingAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42584_));
        this.withProperty(RANGE, 16.0F);
        this.withProperty(MAX_TARGETS, 4);
        this.withProperty(RING_RADIUS, 3.5F);
        this.withProperty(HEIGHT_OFFSET, 1.5F);
        this.withProperty(PULL_STRENGTH, 0.30F);
        this.withProperty(DETACH_DISTANCE, 24.0F);
        this.withProperty(TETHER_PARTICLES, false);
        this.withProperty(TETHER_SAG, 1.0F);
        this.withProperty(TETHER_SWAY, 1.0F);
        this.withProperty(PARTICLE_TYPE, new ResourceLocation("minecraft", "enchant"));
        this.withProperty(GLOW_AFFECTED_ENTITIES, false);
        this.withProperty(GLOW_COLOR_HEX, "#FFFFFF");
    }

    @Override
    public String getDocumentationDescription() {
        return "Lifts multiple nearby entities and suspends them around the player in a configurable ring.";
    }
}
