/*
 * Adds a push to a player's own velocity each server tick from the enabled multimovement ability
 * instances. Pushes from all instances are summed first and applied once. Each direction name
 * becomes a unit vector the same way EntityMotionLogic does it.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class MultiMovementLogic {
	public static final ResourceLocation MULTI_MOVEMENT_ABILITY_ID = new ResourceLocation("gabeupsp", "multimovement");

	private MultiMovementLogic() {
	}

	public static void tick(ServerPlayer player) {
		// Starting from zero means motion changes only when some instance adds a non-zero push.
		Vec3 addedVelocity = Vec3.f_82478_;

		for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, MULTI_MOVEMENT_ABILITY_ID)) {
			String direction = instance.getProperty(MultiMovementAbility.DIRECTION);
			float intensity = sanitizeIntensity(instance.getProperty(MultiMovementAbility.INTENSITY));
			if (intensity <= 0.0F) {
				continue;
			}

			Vec3 directionVec = getDirectionVector(player, direction);
			if (directionVec.m_82556_() <= 0.0D) {
				continue;
			}

			// Example: forward at 0.12 plus up at 0.12 gives 0.12 along the horizontal look and
			// 0.12 upward, about 0.17 in total.
			addedVelocity = addedVelocity.m_82549_(directionVec.m_82541_().m_82490_(intensity));
		}

		if (addedVelocity.m_82556_() > 0.0D) {
			// Only the flag that sends the motion to clients is set. Fall distance and the impulse
			// flag are left as they are.
			player.m_20256_(player.m_20184_().m_82549_(addedVelocity));
			player.f_19864_ = true;
		}
	}

	private static float sanitizeIntensity(float intensity) {
		if (!Float.isFinite(intensity)) {
			// A non-finite intensity gives 0, so the instance is skipped; otherwise the value is
			// kept in 0..5.
			return 0.0F;
		}

		return Math.max(0.0F, Math.min(intensity, 5.0F));
	}

	private static Vec3 getDirectionVector(ServerPlayer player, String directionRaw) {
		String direction = directionRaw == null ? "forward" : directionRaw.toLowerCase(Locale.ROOT);
		Vec3 look = player.m_20154_();
		Vec3 forwardHorizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
		// Facing straight up or down falls back to +Z instead of normalising a zero vector.
		if (forwardHorizontal.m_82556_() < 1.0E-6) {
			forwardHorizontal = new Vec3(0.0D, 0.0D, 1.0D);
		}
		forwardHorizontal = forwardHorizontal.m_82541_();
		Vec3 right = new Vec3(-forwardHorizontal.f_82481_, 0.0D, forwardHorizontal.f_82479_).m_82541_();

		return switch (direction) {
			case "backward", "back" -> forwardHorizontal.m_82490_(-1.0D);
			case "left" -> right.m_82490_(-1.0D);
			case "right" -> right;
			case "up" -> new Vec3(0.0D, 1.0D, 0.0D);
			case "down" -> new Vec3(0.0D, -1.0D, 0.0D);
			// Only look may tilt up or down. Opposite names are exact negations, so forward and
			// backward from two equal instances cancel.
			case "look" -> look;
			case "forward" -> forwardHorizontal;
			default -> forwardHorizontal;
		};
	}
}
