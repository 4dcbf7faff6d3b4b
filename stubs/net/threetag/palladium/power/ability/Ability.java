// Stand-in for Palladium 2's Ability (only what gabeupsp uses).
package net.threetag.palladium.power.ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.util.icon.IIcon;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.IconProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.PropertyManager;
import net.threetag.palladiumcore.registry.PalladiumRegistry;

public class Ability {
    public static final PalladiumRegistry<Ability> REGISTRY = PalladiumRegistry.create(Ability.class, new ResourceLocation("palladium", "abilities"));

    public static final PalladiumProperty<IIcon> ICON = new IconProperty("icon").configurable("Icon for the ability");

    private final PropertyManager propertyManager = new PropertyManager();

    public Ability() {
        this.withProperty(ICON, new ItemIcon(Items.f_42585_));
    }

    public <T> Ability withProperty(PalladiumProperty<T> property, T value) {
        this.propertyManager.register(property, value);
        return this;
    }

    public PropertyManager getPropertyManager() {
        return this.propertyManager;
    }

    public void registerUniqueProperties(PropertyManager manager) {
    }

    public void init(AbilityInstance entry, LivingEntity entity) {
    }

    public void firstTick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
    }

    public void tick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
    }

    public void lastTick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
    }

    public boolean isEffect() {
        return false;
    }

    public String getDocumentationDescription() {
        return "";
    }
}
