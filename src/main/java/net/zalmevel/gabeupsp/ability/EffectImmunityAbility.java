/*
 * Each tick while the ability is enabled, looks up every configured effect id in
 * BuiltInRegistries.f_256974_. It hands each effect found to entity.m_21195_. Because this repeats
 * every enabled tick, the listed effects are dealt with continuously rather than once.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationListProperty;

public class EffectImmunityAbility extends Ability {

    public static final PalladiumProperty<List<ResourceLocation>> EFFECTS = new ResourceLocationListProperty("effects")
        .configurable("List of mob effects to clear while enabled, e.g. ['minecraft:poison', 'minecraft:wither'].");

    public EffectImmunityAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42455_));
        // Defaults to a single-element list holding minecraft:poison. Arrays.asList makes that
        // list fixed-size.
        this.withProperty(EFFECTS, Arrays.asList(new ResourceLocation("minecraft", "poison")));
    }

    @Override
    public void tick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
        if (!enabled) {
            return;
        }

        List<ResourceLocation> configured = entry.getProperty(EFFECTS);
        // A null or empty list makes the tick a no-op.
        if (configured == null || configured.isEmpty()) {
            return;
        }

        for (ResourceLocation id : configured) {
            // Null entries are skipped, so one bad element does not stop the rest of the list.
            if (id == null) {
                continue;
            }

            MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(id);
            // A null lookup result, where no effect matches the id, is skipped.
            if (effect != null) {
                entity.m_21195_(effect);
            }
        }
    }

    @Override
    public String getDocumentationDescription() {
        return "Continuously clears configured mob effects while enabled. Supports multiple effects.";
    }
}
