// Stand-in for Palladium 2's Condition (only what gabeupsp uses).
package net.threetag.palladium.condition;

import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.PropertyManager;

public abstract class Condition {
    public abstract boolean active(DataContext context);

    public abstract ConditionSerializer getSerializer();

    public void registerAbilityProperties(AbilityInstance entry, PropertyManager manager) {
    }
}
