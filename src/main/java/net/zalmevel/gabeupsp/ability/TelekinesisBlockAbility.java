/*
 * Declares the configuration for carrying one block: it is picked up while the ability is enabled,
 * held in front of the player and placed back when disabled. The properties cover reach, whether
 * blocks with block entities may be lifted, the particle preview and its glow, and damage to
 * entities touching the carried volume. The constructor sets every default.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.StringProperty;

public class TelekinesisBlockAbility extends Ability {

    /**
     * Defaults to 8, half the entity telekinesis default. The same limit applies to both picking
     * up and placing.
     */
    public static final PalladiumProperty<Float> RANGE = new FloatProperty("range")
            .configurable("Maximum distance for selecting and placing the carried block.");
    /**
     * Off by default, because enabling it loses the block entity's NBT while the block is carried,
     * as the description warns.
     */
    public static final PalladiumProperty<Boolean> ALLOW_BLOCK_ENTITIES = new BooleanProperty("allow_block_entities")
            .configurable("If true, allows pickup of blocks with block entities. Warning: block entity NBT is not preserved.");
    public static final PalladiumProperty<Float> HOLD_DISTANCE = new FloatProperty("hold_distance")
            .configurable("Distance in front of the player where the carried block is held.");
    public static final PalladiumProperty<Boolean> SHOW_PREVIEW = new BooleanProperty("show_preview")
            .configurable("If true, shows a particle preview of the carried block.");
    /**
     * Defaults to 0.35. Smaller values make the preview trail behind, and larger ones snap it to
     * the hold point.
     */
    public static final PalladiumProperty<Float> PREVIEW_LERP = new FloatProperty("preview_lerp")
            .configurable("Smoothing for carried block preview movement. Lower = smoother/slower, higher = snappier.");
    public static final PalladiumProperty<Float> CONTACT_DAMAGE = new FloatProperty("contact_damage")
            .configurable("Damage dealt to entities that touch the carried block volume.");
    /**
     * Defaults to 10 ticks against a contact damage of 0. Once damage is raised to 2, for example,
     * one entity takes at most 2 per 10 ticks, about half a second at 20 ticks per second.
     */
    public static final PalladiumProperty<Integer> CONTACT_DAMAGE_INTERVAL_TICKS = new IntegerProperty("contact_damage_interval_ticks")
            .configurable("Cooldown between contact damage applications to the same entity.");
    public static final PalladiumProperty<Boolean> GLOW_PREVIEW_BLOCK = new BooleanProperty("glow_preview_block")
            .configurable("If true, the carried block preview glows while manipulated.");
    /**
     * Defaults to "#FFFFFF" and only matters while glow_preview_block is true.
     */
    public static final PalladiumProperty<String> GLOW_COLOR_HEX = new StringProperty("glow_color_hex")
            .configurable("Hex color for preview glow (e.g. '#00FFFF'). Mapped to nearest supported vanilla glow color.");

    public TelekinesisBlockAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42276_));
        this.withProperty(RANGE, 8F);
        this.withProperty(ALLOW_BLOCK_ENTITIES, false);
        this.withProperty(HOLD_DISTANCE, 3F);
        this.withProperty(SHOW_PREVIEW, true);
        this.withProperty(PREVIEW_LERP, 0.35F);
        this.withProperty(CONTACT_DAMAGE, 0F);
        this.withProperty(CONTACT_DAMAGE_INTERVAL_TICKS, 10);
        this.withProperty(GLOW_PREVIEW_BLOCK, false);
        this.withProperty(GLOW_COLOR_HEX, "#FFFFFF");
    }

    @Override
    public String getDocumentationDescription() {
        return "Picks up one looked-at block while enabled, carries it in front of you, and places it back when disabled.";
    }
}
