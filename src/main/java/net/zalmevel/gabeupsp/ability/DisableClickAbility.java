/*
 * Declares the click-blocking ability, whose only setting is a free-form string defaulting to
 * left. Nothing here checks the value, so strings other than left, right or both are not rejected
 * in this class.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.StringProperty;

public class DisableClickAbility extends Ability {

    public static final PalladiumProperty<String> CLICK_TYPE = new StringProperty("click_type")
        .configurable("Which click to block: left, right, or both.");

    public DisableClickAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42127_));
        this.withProperty(CLICK_TYPE, "left");
    }

    @Override
    public String getDocumentationDescription() {
        return "Blocks left click, right click, or both while the ability is enabled.";
    }
}
