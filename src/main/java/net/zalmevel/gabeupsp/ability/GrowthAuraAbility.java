/*
 * Declares the growth aura ability's settings: a horizontal radius, a pulse interval in ticks and
 * whether positions are visited in random order. The class overrides no tick method, so any
 * pulsing is done by code that reads these properties.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class GrowthAuraAbility extends Ability {

	public static final PalladiumProperty<Integer> RADIUS = new IntegerProperty("radius")
			.configurable("Horizontal bonemeal radius around the entity.");
	public static final PalladiumProperty<Integer> INTERVAL_TICKS = new IntegerProperty("interval_ticks")
			.configurable("How often growth is applied while enabled.");
	public static final PalladiumProperty<Boolean> RANDOMIZE_BLOCKS = new BooleanProperty("randomize_blocks")
			.configurable("If true, block positions in the radius are processed in random order each pulse.");

	public GrowthAuraAbility() {
		this.withProperty(ICON, new ItemIcon(Items.f_42499_));
		// Defaults are radius 3, a pulse every 20 ticks (one second at the normal tick rate) and
		// positions visited in fixed order.
		this.withProperty(RADIUS, 3);
		this.withProperty(INTERVAL_TICKS, 20);
		this.withProperty(RANDOMIZE_BLOCKS, false);
	}

	@Override
	public String getDocumentationDescription() {
		return "Applies bonemeal-style growth to nearby greenery in a configurable radius.";
	}
}
