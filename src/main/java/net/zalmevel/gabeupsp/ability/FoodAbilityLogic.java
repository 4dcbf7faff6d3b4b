/*
 * Answers two questions about an item for a player with the gluttony ability: may it be eaten when
 * eating would normally be refused, and should it be eaten faster.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class FoodAbilityLogic {
	public static final ResourceLocation FOOD_ABILITY_ID = new ResourceLocation("gabeupsp", "gluttony");

	private FoodAbilityLogic() {
	}

	public static boolean shouldForceFoodUse(Player player, ItemStack stack) {
		if (!stack.m_41614_()) {
			return false;
		}

		if (!AbilityUtil.isTypeEnabled(player, FoodAbilityLogic.FOOD_ABILITY_ID)) {
			return false;
		}

		// This is true only when the player's own eat check with false refuses. Food that could
		// already be eaten is left to the normal path.
		return !player.m_36391_(false);
	}

	public static boolean shouldFastEat(Player player, ItemStack stack) {
		if (!stack.m_41614_()) {
			return false;
		}

		// One enabled instance with fast_eating set is enough; with no enabled instance the result
		// is false.
		for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, FoodAbilityLogic.FOOD_ABILITY_ID)) {
			if (instance.getProperty(GluttonyAbility.FAST_EATING)) {
				return true;
			}
		}

		return false;
	}
}
