/*
 * Teleports a player who has the special warp ability to coordinates and a dimension sent by the
 * client. The handler checks for the ability and turns the dimension text into a level key. It
 * rejects unknown levels and non-finite coordinates, then rounds each coordinate. Finally it moves
 * the player, either within the current level or across to the target one.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.Locale;
import java.util.function.Supplier;

import net.zalmevel.gabeupsp.ability.ModAbilities;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.threetag.palladium.power.ability.AbilityUtil;

public record SpecialWarpTeleportC2SPacket(double x, double y, double z, String dimensionId) {

	public static void encode(SpecialWarpTeleportC2SPacket packet, FriendlyByteBuf buf) {
		buf.writeDouble(packet.x());
		buf.writeDouble(packet.y());
		buf.writeDouble(packet.z());
		// Decode reads x, y, z and then the dimension text, in the same order they are written
		// here.
		buf.m_130072_(packet.dimensionId(), 128);
	}

	public static SpecialWarpTeleportC2SPacket decode(FriendlyByteBuf buf) {
		return new SpecialWarpTeleportC2SPacket(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.m_130136_(128));
	}

	public static void handle(SpecialWarpTeleportC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}

			if (AbilityUtil.getInstances(player, ModAbilities.SPECIAL_WARP.get()).isEmpty()) {
				return;
			}

			ResourceLocation dimensionId = parseDimensionId(packet.dimensionId());
			if (dimensionId == null) {
				return;
			}

			ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
			ServerLevel targetLevel = player.f_8924_.m_129880_(dimensionKey);
			// NaN or infinite coordinates stop the teleport here, before any rounding.
			if (targetLevel == null || !Double.isFinite(packet.x()) || !Double.isFinite(packet.y()) || !Double.isFinite(packet.z())) {
				return;
			}

			// Math.round rounds half up, so 10.6 becomes 11.0 and -2.5 becomes -2.0.
			double x = Math.round(packet.x());
			double y = Math.round(packet.y());
			double z = Math.round(packet.z());

			player.m_8127_();
			// Clear accumulated fall distance before teleporting.
			player.f_19789_ = 0F;

			// If m_284548_() is already targetLevel, the move goes through f_8906_. Otherwise
			// m_8999_ moves the player to targetLevel. Both paths keep the current m_146908_ and
			// m_146909_ values.
			if (player.m_284548_() == targetLevel) {
				player.f_8906_.m_9774_(x, y, z, player.m_146908_(), player.m_146909_());
			} else {
				player.m_8999_(targetLevel, x, y, z, player.m_146908_(), player.m_146909_());
			}
		});
		context.setPacketHandled(true);
	}

	/**
	 * Null or blank text gives null. The aliases "overworld", "nether"/"the_nether" and
	 * "end"/"the_end" map to vanilla ids in any letter case. Text without a colon gets the
	 * "minecraft:" namespace, so " Nether " becomes "minecraft:the_nether", "sky" becomes
	 * "minecraft:sky", and "mymod:sky" is kept as is.
	 */
	private static ResourceLocation parseDimensionId(String raw) {
		if (raw == null) {
			return null;
		}

		String trimmed = raw.trim();
		if (trimmed.isEmpty()) {
			return null;
		}

		String lower = trimmed.toLowerCase(Locale.ROOT);
		if (lower.equals("overworld")) {
			trimmed = "minecraft:overworld";
		} else if (lower.equals("nether") || lower.equals("the_nether")) {
			trimmed = "minecraft:the_nether";
		} else if (lower.equals("end") || lower.equals("the_end")) {
			trimmed = "minecraft:the_end";
		}

		if (!trimmed.contains(":")) {
			trimmed = "minecraft:" + trimmed;
		}
		return ResourceLocation.m_135820_(trimmed);
	}
}
