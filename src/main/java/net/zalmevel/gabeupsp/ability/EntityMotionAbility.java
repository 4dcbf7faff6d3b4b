/*
 * Declares the entity-motion ability: a direction name, a targeting range and a per-tick intensity
 * for moving the entity the user looks at. Only the settings and their defaults live here.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.StringProperty;

public class EntityMotionAbility extends Ability {

    /**
     * A plain string, so a misspelled direction is not rejected in this class. The default is
     * forward.
     */
    public static final PalladiumProperty<String> DIRECTION = new StringProperty("direction")
        .configurable("Direction to apply to looked-at entity: forward, backward, left, right, up, down, look.");

    public static final PalladiumProperty<Float> RANGE = new FloatProperty("range")
        .configurable("Maximum targeting range for looked-at entity.");

    /**
     * The description says the intensity applies on every enabled tick rather than once, so its
     * effect builds up the longer the ability stays on.
     */
    public static final PalladiumProperty<Float> INTENSITY = new FloatProperty("intensity")
        .configurable("Motion intensity applied each tick while enabled.");

    public EntityMotionAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42402_));
        this.withProperty(DIRECTION, "forward");
        this.withProperty(RANGE, 16.0f);
        this.withProperty(INTENSITY, 0.2f);
    }

    @Override
    public String getDocumentationDescription() {
        return "Applies configurable directional motion to the entity the user is looking at, with configurable range and intensity.";
    }
}
