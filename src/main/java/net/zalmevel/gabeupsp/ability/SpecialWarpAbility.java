/*
 * Declares a warp ability that has only an item icon and an effect flag. It adds no properties of
 * its own, and its documentation says the target position and dimension are typed into a menu.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;

public class SpecialWarpAbility extends Ability {

    public SpecialWarpAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42584_));
    }

    @Override
    public boolean isEffect() {
        return true;
    }

    @Override
    public String getDocumentationDescription() {
        return "Opens a warp menu on use. Input X, Y, Z and a dimension to teleport to that exact location.";
    }
}
