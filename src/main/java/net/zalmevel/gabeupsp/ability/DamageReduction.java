/*
 * Reduces incoming damage for a Palladium ability instance. applyReduction reads the instance's
 * settings and checks that the source is one of the listed damage types. It then subtracts a flat
 * amount, removes a percentage and applies a floor. Settings are sanitized on every call, so bad
 * values can weaken or cancel the reduction but never make damage negative or larger than it was.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationListProperty;

public class DamageReduction extends Ability {

    public static final PalladiumProperty<Float> REDUCTION = new FloatProperty("reduction")
        .configurable("Percent of incoming damage removed (0.0-1.0). Example: 0.25 = 25%.");

    public static final PalladiumProperty<Float> FLAT_REDUCTION = new FloatProperty("flat_reduction")
        .configurable("Flat amount subtracted from incoming damage before the percent reduction.");

    public static final PalladiumProperty<Float> MIN_DAMAGE = new FloatProperty("min_damage")
        .configurable("Minimum damage after reduction. Set to 0.0 for no floor.");

    public static final PalladiumProperty<List<ResourceLocation>> DAMAGE_TYPES = new ResourceLocationListProperty("damage_types")
        .configurable("Damage type IDs that are reduced, e.g. ['minecraft:player_attack']. Empty = every damage type.");

    public DamageReduction() {
        this.withProperty(ICON, new ItemIcon(Items.f_42740_));
        this.withProperty(REDUCTION, 0.25f);
        this.withProperty(FLAT_REDUCTION, 0.0f);
        this.withProperty(MIN_DAMAGE, 0.0f);
        this.withProperty(DAMAGE_TYPES, new ArrayList<>());
    }

    /**
     * Example: 10 damage with flat 2 and reduction 0.25 gives (10 - 2) * 0.75 = 6; a min_damage of
     * 12 would raise that to 12, and the final step caps it back at 10.
     */
    public static float applyReduction(AbilityInstance instance, DamageSource source, float originalDamage) {
        // Non-finite, zero or negative damage and uncovered sources pass through unchanged, and
        // the isFinite test is what catches NaN, which the <= test alone would miss.
        if (!Float.isFinite(originalDamage) || originalDamage <= 0.0f || !coversSource(instance.getProperty(DAMAGE_TYPES), source)) {
            return originalDamage;
        }

        float reduction = sanitizePercent(instance.getProperty(REDUCTION));
        float flat = sanitizeNonNegative(instance.getProperty(FLAT_REDUCTION));
        float minDamage = sanitizeNonNegative(instance.getProperty(MIN_DAMAGE));

        float reduced = Math.max(0.0f, originalDamage - flat) * (1.0f - reduction);
        reduced = Math.max(minDamage, reduced);
        return Math.min(originalDamage, reduced);
    }

    /**
     * A null or empty list covers every source; otherwise null entries are skipped, and the first
     * ID whose damage-type key the source matches covers it.
     */
    private static boolean coversSource(List<ResourceLocation> damageTypes, DamageSource source) {
        if (damageTypes == null || damageTypes.isEmpty()) {
            return true;
        }

        for (ResourceLocation id : damageTypes) {
            if (id != null && source.m_276093_(ResourceKey.m_135785_(Registries.f_268580_, id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Non-finite values become 0, meaning no reduction, and all others are clamped into 0-1, so
     * 1.5 acts as 1.
     */
    private static float sanitizePercent(float value) {
        if (!Float.isFinite(value)) {
            return 0.0f;
        }
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Non-finite or negative inputs become 0, so a negative flat amount or floor cannot add
     * damage.
     */
    private static float sanitizeNonNegative(float value) {
        if (!Float.isFinite(value)) {
            return 0.0f;
        }
        return Math.max(0.0f, value);
    }

    @Override
    public String getDocumentationDescription() {
        return "Reduces incoming damage of the configured damage types (all by default) by a flat amount and then a percent, with an optional minimum damage floor.";
    }
}
