/*
 * Extends the library energy beam with two configurable properties that pick a progression stat
 * and a bonus per point of it. The constructor defaults them to "none" and 0, which under the
 * documented formula add nothing to the base damage.
 */
package net.zalmevel.gabeupsp.ability;

import net.threetag.palladium.power.ability.EnergyBeamAbility;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.StringProperty;

public class ScaledEnergyBeamAbility extends EnergyBeamAbility {

    public static final PalladiumProperty<String> SCALE_STAT = new StringProperty("scale_stat").configurable("Stat used for damage scaling: none, str, dex, con, agi, foc, wil.");
    /**
     * Under the documented formula, damage 4 with a selected stat of 10 and 0.5 per point gives 4
     * + 10 * 0.5 = 9.
     */
    public static final PalladiumProperty<Float> SCALE_PER_POINT = new FloatProperty("scale_per_point").configurable("Extra damage per point of selected stat, applied on top of damage.");

    public ScaledEnergyBeamAbility() {
        this.withProperty(SCALE_STAT, "none");
        this.withProperty(SCALE_PER_POINT, 0F);
    }

    @Override
    public String getDocumentationDescription() {
        return "Energy beam variant with progression stat scaling. Final damage is damage + (selected stat * scale_per_point).";
    }
}
