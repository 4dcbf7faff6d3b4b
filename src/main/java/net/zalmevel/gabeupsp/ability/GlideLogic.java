/*
 * Replaces an airborne player's motion with glide motion each server tick while any glide ability
 * instance is enabled. Each enabled instance starts from the motion left by the one before it. It
 * either bends that motion elytra-style by pitch or rebuilds it from the look vector, using
 * GlideAbility values clamped first. If at least one instance ran, the result is set on the
 * player, fall distance is reset and the motion is sent to the player's client.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class GlideLogic {
	public static final ResourceLocation GLIDE_ABILITY_ID = new ResourceLocation("gabeupsp", "glide");

	private GlideLogic() {
	}

	public static void tick(ServerPlayer player) {
		// Nothing is changed on the ground, so landing ends the glide without touching motion.
		if (player.m_20096_()) {
			return;
		}

		Vec3 deltaMove = player.m_20184_();
		boolean applied = false;

		for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, GLIDE_ABILITY_ID)) {
			boolean elytraGlide = instance.getProperty(GlideAbility.ELYTRA_GLIDE);
			float glideSpeed = sanitizeSpeed(instance.getProperty(GlideAbility.GLIDE_SPEED), 0.99F);
			float dropSpeed = sanitizeSpeed(instance.getProperty(GlideAbility.DROP_SPEED), 0.98F);
			float gravity = sanitizeGravity(instance.getProperty(GlideAbility.GRAVITY), 0.08F);
			Vec3 lookVec = player.m_20154_();

			if (elytraGlide) {
				// Elytra-style flight: pitch trades height for horizontal speed and back
				float pitchRad = player.m_146909_() * ((float) Math.PI / 180.0F);
				float pitchLength = Mth.m_14089_(pitchRad);
				double lookMagnitude = lookVec.m_165924_();
				double moveMagnitude = deltaMove.m_165924_();
				double lookLength = lookVec.m_82553_();
				// This is the squared cosine of pitch: 1 when looking level and 0 when looking
				// straight up or down. The look-length factor is 1 for a unit look vector.
				pitchLength = pitchLength * pitchLength * (float) Math.min(1.0D, lookLength / 0.4D);

				// Example with gravity 0.08 looking level: 0.08 * (-1 + 0.75) = -0.02 per tick.
				// Facing straight down gives the full -0.08.
				deltaMove = deltaMove.m_82520_(0.0D, gravity * (-1.0D + pitchLength * 0.75D), 0.0D);
				if (deltaMove.f_82480_ < 0.0D && lookMagnitude > 0.0D) {
					double newY = deltaMove.f_82480_ * -0.1D * pitchLength;
					deltaMove = deltaMove.m_82520_(lookVec.f_82479_ * newY / lookMagnitude, newY, lookVec.f_82481_ * newY / lookMagnitude);
				}

				// Only looking upward (negative pitch) turns horizontal speed into lift, with the
				// vertical part weighted 3.2 times.
				if (pitchRad < 0.0F && lookMagnitude > 0.0D) {
					double newY = moveMagnitude * -Math.sin(pitchRad) * 0.04D;
					deltaMove = deltaMove.m_82520_(-lookVec.f_82479_ * newY / lookMagnitude, newY * 3.2D, -lookVec.f_82481_ * newY / lookMagnitude);
				}

				if (lookMagnitude > 0.0D) {
					// Each tick the horizontal motion turns a tenth of the way toward the
					// horizontal look direction at the current horizontal speed.
					deltaMove = deltaMove.m_82520_((lookVec.f_82479_ / lookMagnitude * moveMagnitude - deltaMove.f_82479_) * 0.1D, 0.0D, (lookVec.f_82481_ / lookMagnitude * moveMagnitude - deltaMove.f_82481_) * 0.1D);
				}

				deltaMove = deltaMove.m_82542_(glideSpeed, dropSpeed, glideSpeed);
			} else {
				Vec3 addMove = lookVec.m_82490_(glideSpeed);
				// Example: gravity 0.08 and drop 0.98 bound vertical motion to [-0.98, -0.08].
				// Looking up still sinks 0.08 per tick and can never climb.
				double minY = -Math.max(gravity, dropSpeed);
				double maxY = -Math.min(gravity, dropSpeed);
				double y = Mth.m_14008_(addMove.f_82480_, minY, maxY);
				deltaMove = new Vec3(addMove.f_82479_, y, addMove.f_82481_);
			}

			applied = true;
		}

		if (!applied) {
			return;
		}

		player.f_19789_ = 0.0F;
		player.m_20256_(deltaMove);
		player.f_19812_ = true;
		player.f_19864_ = true;
		// Besides marking the player, the new motion is sent straight to the player's own
		// connection.
		player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
	}

	private static float sanitizeSpeed(float value, float fallback) {
		// Non-finite values fall back to the given default; speeds are kept in 0..5 and gravity in
		// 0..1.
		if (!Float.isFinite(value)) {
			return fallback;
		}

		return Mth.m_14036_(value, 0.0F, 5.0F);
	}

	private static float sanitizeGravity(float value, float fallback) {
		if (!Float.isFinite(value)) {
			return fallback;
		}

		return Mth.m_14036_(value, 0.0F, 1.0F);
	}
}
