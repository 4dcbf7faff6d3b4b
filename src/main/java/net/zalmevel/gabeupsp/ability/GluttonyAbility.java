/*
 * Declares the gluttony ability and its fast_eating switch. Its tick hooks do nothing.
 * FoodAbilityLogic finds enabled instances by the gluttony id and uses them to decide whether food
 * may be eaten on a full bar and whether to eat faster.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class GluttonyAbility extends Ability {

	public static final PalladiumProperty<Boolean> FAST_EATING = new BooleanProperty("fast_eating")
			.configurable("If true, edible items are consumed faster while this ability is enabled.");

	public GluttonyAbility() {
		this.withProperty(ICON, new ItemIcon(Items.f_42410_));
		// With the default false, only the eating past a full bar from
		// FoodAbilityLogic.shouldForceFoodUse applies.
		this.withProperty(FAST_EATING, false);
	}

	@Override
	public void firstTick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
	}

	@Override
	public void tick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
	}

	@Override
	public String getDocumentationDescription() {
		return "Allows eating food even when the hunger bar is full. Optionally speeds up food consumption.";
	}
}
