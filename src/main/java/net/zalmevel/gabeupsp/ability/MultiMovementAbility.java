/*
 * Declares the multimovement ability's direction and intensity settings. MultiMovementLogic reads
 * them each server tick and adds the movement to the player's velocity.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.StringProperty;

public class MultiMovementAbility extends Ability {

	/**
	 * Names are matched ignoring case. Any other text, or null, moves forward along the horizontal
	 * look direction.
	 */
	public static final PalladiumProperty<String> DIRECTION = new StringProperty("direction")
			.configurable("Direction: forward, backward, left, right, up, down, look.");
	public static final PalladiumProperty<Float> INTENSITY = new FloatProperty("intensity")
			.configurable("Movement intensity applied each tick while enabled.");

	public MultiMovementAbility() {
		this.withProperty(ICON, new ItemIcon(Items.f_42402_));
		this.withProperty(DIRECTION, "forward");
		// The default 0.12 is added to velocity every tick; values above 5 are cut to 5.
		this.withProperty(INTENSITY, 0.12F);
	}

	@Override
	public String getDocumentationDescription() {
		return "Moves the entity in a configurable direction with configurable intensity while enabled.";
	}
}
