/*
 * Sets the colour of a player's powerless skin from three colour components sent by the client.
 * The server drops the request when there is no sender or when PowerlessSkinCustomizationManager
 * reports that the player cannot customize. Otherwise it passes the red, green and blue values on
 * as received.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.progression.PowerlessSkinCustomizationManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UpdatePowerlessSkinColorC2SPacket(int red, int green, int blue) {

	public static void encode(UpdatePowerlessSkinColorC2SPacket packet, FriendlyByteBuf buf) {
		// Components are written red, green, blue, and decode reads them back in that order.
		buf.m_130130_(packet.red());
		buf.m_130130_(packet.green());
		buf.m_130130_(packet.blue());
	}

	public static UpdatePowerlessSkinColorC2SPacket decode(FriendlyByteBuf buf) {
		return new UpdatePowerlessSkinColorC2SPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
	}

	public static void handle(UpdatePowerlessSkinColorC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}
			// The permission check runs on the server inside the queued work, before any colour is
			// stored.
			if (!PowerlessSkinCustomizationManager.canCustomize(player)) {
				return;
			}
			PowerlessSkinCustomizationManager.setSkinColor(player, packet.red(), packet.green(), packet.blue());
		});
		context.setPacketHandled(true);
	}
}
