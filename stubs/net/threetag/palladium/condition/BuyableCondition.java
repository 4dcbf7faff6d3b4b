// Stand-in for Palladium 2's BuyableCondition (only what gabeupsp uses).
package net.threetag.palladium.condition;

import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.power.ability.AbilityConfiguration;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.PropertyManager;
import net.threetag.palladium.util.property.SyncType;

public abstract class BuyableCondition extends Condition {
    public static final PalladiumProperty<Boolean> BOUGHT = new BooleanProperty("bought").sync(SyncType.SELF);

    @Override
    public boolean active(DataContext context) {
        AbilityInstance instance = context.getAbilityInstance();
        return instance != null && instance.getProperty(BOUGHT);
    }

    @Override
    public void registerAbilityProperties(AbilityInstance entry, PropertyManager manager) {
        manager.register(BOUGHT, false);
    }

    public boolean buy(LivingEntity entity, AbilityInstance instance) {
        if (instance.getProperty(BOUGHT) || !isAvailable(entity) || !takeFromEntity(entity)) {
            return false;
        }
        instance.setUniqueProperty(BOUGHT, true);
        return true;
    }

    public abstract AbilityConfiguration.UnlockData createData();

    public abstract boolean isAvailable(LivingEntity entity);

    public abstract boolean takeFromEntity(LivingEntity entity);
}
