/*
 * Pushes the entity a player is looking at, once per server tick for each enabled entity_motion
 * ability instance. tick reads range, intensity and direction from the instance and clamps them.
 * findLookTarget picks the target, and getDirectionVector turns the direction name into a vector.
 * That vector is normalised and scaled by intensity, then added to the target's motion. Several
 * enabled instances each add their own push to the same target within one call.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class EntityMotionLogic {
	/**
	 * This id must equal the name registered in ModAbilities, or getEnabledInstances finds no
	 * instances and nothing is pushed.
	 */
	public static final ResourceLocation ENTITY_MOTION_ABILITY_ID = new ResourceLocation("gabeupsp", "entity_motion");

	private EntityMotionLogic() {
	}

	public static void tick(ServerPlayer player) {
		for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, ENTITY_MOTION_ABILITY_ID)) {
			float range = sanitizeRange(instance.getProperty(EntityMotionAbility.RANGE));
			float intensity = sanitizeIntensity(instance.getProperty(EntityMotionAbility.INTENSITY));
			// After clamping, a negative or non-finite intensity is zero, so the instance is
			// skipped before any ray trace is done.
			if (intensity <= 0.0F) {
				continue;
			}

			Entity target = findLookTarget(player, range);
			if (target == null) {
				continue;
			}

			Vec3 direction = getDirectionVector(player, instance.getProperty(EntityMotionAbility.DIRECTION));
			if (direction.m_82556_() <= 1.0E-6) {
				continue;
			}

			// Example: intensity 0.5 with direction up adds (0, 0.5, 0) to the target's current
			// motion instead of replacing it.
			Vec3 addVelocity = direction.m_82541_().m_82490_(intensity);
			target.m_20256_(target.m_20184_().m_82549_(addVelocity));
			// Marking the target makes the server send its new motion to clients. Resetting fall
			// distance keeps earlier falling from counting after the push.
			target.f_19812_ = true;
			target.f_19864_ = true;
			target.f_19789_ = 0.0F;
		}
	}

	private static Entity findLookTarget(ServerPlayer player, float range) {
		Vec3 eye = player.m_146892_();
		Vec3 look = player.m_20154_().m_82541_();
		Vec3 end = eye.m_82549_(look.m_82490_(range));
		// The block ray uses the same range. If it hits a block, the entity ray stops at that
		// point, so entities behind a wall are not picked.
		HitResult blockHit = player.m_19907_(range, 0.0F, false);
		if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
			end = blockHit.m_82450_();
		}

		// The box is the player's bounding box stretched along the whole look ray and widened by
		// one block. The distance limit is range squared because the entity search compares
		// squared distances.
		AABB searchBox = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0D);
		EntityHitResult hit = ProjectileUtil.m_37287_(
				player,
				eye,
				end,
				searchBox,
				entity -> entity != player && entity.m_6084_() && entity.m_6087_() && !entity.m_5833_(),
				range * range
		);

		return hit != null ? hit.m_82443_() : null;
	}

	private static Vec3 getDirectionVector(ServerPlayer player, String directionRaw) {
		// A null direction falls back to forward, and case is ignored.
		String direction = directionRaw == null ? "forward" : directionRaw.toLowerCase(Locale.ROOT);
		Vec3 look = player.m_20154_();
		Vec3 forwardHorizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
		// Looking straight up or down leaves almost no horizontal part, so +Z is used instead of
		// normalising a zero vector.
		if (forwardHorizontal.m_82556_() < 1.0E-6) {
			forwardHorizontal = new Vec3(0.0D, 0.0D, 1.0D);
		}
		forwardHorizontal = forwardHorizontal.m_82541_();
		// This is forward turned a quarter turn in the horizontal plane: forward (0,0,1) gives
		// right (-1,0,0).
		Vec3 right = new Vec3(-forwardHorizontal.f_82481_, 0.0D, forwardHorizontal.f_82479_).m_82541_();

		return switch (direction) {
			case "backward", "back" -> forwardHorizontal.m_82490_(-1.0D);
			case "left" -> right.m_82490_(-1.0D);
			case "right" -> right;
			case "up" -> new Vec3(0.0D, 1.0D, 0.0D);
			case "down" -> new Vec3(0.0D, -1.0D, 0.0D);
			// Only look keeps the vertical part of the view, and any unknown name acts like
			// forward.
			case "look" -> look;
			case "forward" -> forwardHorizontal;
			default -> forwardHorizontal;
		};
	}

	private static float sanitizeRange(float value) {
		// A NaN or infinite range becomes 16; otherwise 0.5 becomes 1 and 100 becomes 64.
		if (!Float.isFinite(value)) {
			return 16.0F;
		}
		return Math.max(1.0F, Math.min(value, 64.0F));
	}

	private static float sanitizeIntensity(float value) {
		// A non-finite intensity becomes 0, which makes tick skip the instance; 7 is cut to 5.
		if (!Float.isFinite(value)) {
			return 0.0F;
		}
		return Math.max(0.0F, Math.min(value, 5.0F));
	}
}
