/*
 * Declares the configurable reflect ability whose multiplier DamageReflectLogic reads when the
 * holder is hurt. The default of 1.0 sends back exactly the damage taken.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class DamageReflectAbility extends Ability {

    public static final PalladiumProperty<Float> REFLECT_MULTIPLIER = new FloatProperty("reflect_multiplier")
        .configurable("Damage dealt back to the attacker = damage_taken * reflect_multiplier.");

    public DamageReflectAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42740_));
        // A value of 0 or below turns reflection off, because the logic keeps only the highest
        // positive finite multiplier.
        this.withProperty(REFLECT_MULTIPLIER, 1.0f);
    }

    @Override
    public String getDocumentationDescription() {
        return "Reflects incoming damage back to its source using a configurable multiplier.";
    }
}
