/*
 * Sets the name a player's shapeshift ability targets, using a username typed on the client. The
 * server trims the text and checks it against the allowed pattern. It then writes the name into
 * the first shapeshift instance the player has, both as the target name and as a cached text
 * component, and refreshes the player's display name.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;
import java.util.regex.Pattern;

import net.zalmevel.gabeupsp.ability.ModAbilities;
import net.zalmevel.gabeupsp.ability.ShapeshiftAbility;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.threetag.palladium.power.ability.AbilityUtil;
import net.threetag.palladiumcore.util.PlayerUtil;

public record ShapeshiftSetUsernameC2SPacket(String username) {

	/**
	 * Accepts three to sixteen ASCII letters, digits or underscores. "Steve_1" matches, while "ab"
	 * and "a-b" do not.
	 */
	private static final Pattern VALID_USERNAME = Pattern.compile("^[A-Za-z0-9_]{3,16}$");

	public static void encode(ShapeshiftSetUsernameC2SPacket packet, FriendlyByteBuf buf) {
		buf.m_130072_(packet.username(), 16);
	}

	public static ShapeshiftSetUsernameC2SPacket decode(FriendlyByteBuf buf) {
		return new ShapeshiftSetUsernameC2SPacket(buf.m_130136_(16));
	}

	public static void handle(ShapeshiftSetUsernameC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}

			// A null username becomes an empty string, which the pattern rejects. Trimming first
			// lets " Steve " pass as "Steve".
			String raw = packet.username() == null ? "" : packet.username().trim();
			if (!VALID_USERNAME.matcher(raw).matches()) {
				return;
			}

			// Only the first instance found is updated. A player without the ability gets no
			// change and no refresh.
			AbilityUtil.getInstances(player, ModAbilities.SHAPESHIFT.get()).stream().findFirst().ifPresent(instance -> {
				instance.setUniqueProperty(ShapeshiftAbility.TARGET_USERNAME, raw);
				instance.setUniqueProperty(ShapeshiftAbility.NAME_CACHED, Component.m_237113_(raw));
				PlayerUtil.refreshDisplayName(player);
			});
		});
		context.setPacketHandled(true);
	}
}
