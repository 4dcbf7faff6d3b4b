/*
 * Only declares the properties and defaults for a DEX-scaled physical damage reduction. Nothing in
 * this class applies them.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class DexPhysicalReductionAbility extends Ability {

    public static final PalladiumProperty<Float> BASE_REDUCTION = new FloatProperty("base_reduction")
        .configurable("Flat reduction percent (0.0-1.0) applied before dex scaling. Example: 0.10 = 10%.");

    /**
     * Going by the property descriptions, the default 0.005 per point means 40 DEX adds 0.20 on
     * top of the base. With the default 0.5 cap and zero base, reduction stops growing at 100 DEX.
     */
    public static final PalladiumProperty<Float> REDUCTION_PER_DEX = new FloatProperty("reduction_per_dex")
        .configurable("Extra reduction percent added per DEX point. Example: 0.005 = 0.5% per DEX.");

    public static final PalladiumProperty<Float> MAX_REDUCTION = new FloatProperty("max_reduction")
        .configurable("Maximum total reduction percent (0.0-1.0).");

    public static final PalladiumProperty<Float> MIN_DAMAGE = new FloatProperty("min_damage")
        .configurable("Minimum damage after reduction. Set to 0.0 for no floor.");

    public DexPhysicalReductionAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42740_));
        this.withProperty(BASE_REDUCTION, 0.0f);
        this.withProperty(REDUCTION_PER_DEX, 0.005f);
        this.withProperty(MAX_REDUCTION, 0.5f);
        // The 0.0 default leaves the reduced damage with no floor.
        this.withProperty(MIN_DAMAGE, 0.0f);
    }

    @Override
    public String getDocumentationDescription() {
        return "Reduces incoming physical damage using the same physical-damage logic as DEX, with configurable base reduction, per-DEX scaling, cap, and optional minimum damage floor.";
    }
}
