/*
 * Declares the telekinetic throw ability's configurable properties and gives each a default, along
 * with an icon and a documentation line. The code here only sets up configuration; it does not
 * read these properties.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class TelekinesisThrowAbility extends Ability {

    public static final PalladiumProperty<Float> LAUNCH_SPEED = new FloatProperty("launch_speed")
            .configurable("Initial speed of the launched carried block.");
    public static final PalladiumProperty<Float> IMPACT_DAMAGE = new FloatProperty("impact_damage")
            .configurable("Damage dealt on direct impact.");
    public static final PalladiumProperty<Float> AOE_RADIUS = new FloatProperty("aoe_radius")
            .configurable("Area damage radius on impact. 0.0 means direct-hit only.");
    public static final PalladiumProperty<Integer> COOLDOWN_TICKS = new IntegerProperty("cooldown_ticks")
            .configurable("Cooldown in ticks between throw activations.");
    public static final PalladiumProperty<Boolean> BLOCK_BREAK_ON_IMPACT = new BooleanProperty("block_break_on_impact")
            .configurable("If true, the thrown block can break a hit block on impact.");
    public static final PalladiumProperty<Float> PROJECTILE_GRAVITY = new FloatProperty("projectile_gravity")
            .configurable("Gravity strength applied each tick to thrown blocks. 0.0 = no drop.");

    /**
     * Sets the defaults: speed 1.4 and 8 damage; radius 0, which by the property's own text means
     * direct-hit only; and a cooldown of 20 ticks, one second at the standard 20 ticks per second.
     * Block breaking is off, and gravity is 0, which the property text calls no drop.
     */
    public TelekinesisThrowAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_41996_));
        this.withProperty(LAUNCH_SPEED, 1.4F);
        this.withProperty(IMPACT_DAMAGE, 8.0F);
        this.withProperty(AOE_RADIUS, 0.0F);
        this.withProperty(COOLDOWN_TICKS, 20);
        this.withProperty(BLOCK_BREAK_ON_IMPACT, false);
        this.withProperty(PROJECTILE_GRAVITY, 0.0F);
    }

    @Override
    public String getDocumentationDescription() {
        return "Launches a carried telekinetic block as a projectile with configurable impact behavior.";
    }
}
