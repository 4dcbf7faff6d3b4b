/*
 * Undoes shapeshifting when this ability is enabled. On its first tick it empties the stored
 * target username and cached name on each shapeshift instance of the entity. It then has a
 * player's display name recomputed.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladiumcore.util.PlayerUtil;

public class RevertShapeshiftAbility extends Ability {

	public RevertShapeshiftAbility() {
		this.withProperty(ICON, new ItemIcon(Items.f_42455_));
	}

	@Override
	public void firstTick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
		// A first tick in the disabled state does nothing.
		if (!enabled) {
			return;
		}

		// Only the server side clears the shapeshift properties; the name refresh below runs on
		// either side.
		if (!entity.m_9236_().f_46443_) {
			for (AbilityInstance shapeshift : AbilityUtil.getInstances(entity, ModAbilities.SHAPESHIFT.get())) {
				// An empty username and a null cached name both leave the shapeshift with no
				// target to copy.
				shapeshift.setUniqueProperty(ShapeshiftAbility.TARGET_USERNAME, "");
				shapeshift.setUniqueProperty(ShapeshiftAbility.NAME_CACHED, null);
			}
		}

		if (entity instanceof Player player) {
			// The name refresh happens after the properties are cleared, so it works from the
			// cleared values.
			PlayerUtil.refreshDisplayName(player);
		}
	}

	@Override
	public String getDocumentationDescription() {
		return "Clears the stored shapeshift target and restores the player's normal name/skin.";
	}
}
