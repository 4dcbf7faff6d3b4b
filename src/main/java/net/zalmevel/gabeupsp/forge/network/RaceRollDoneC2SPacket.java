/*
 * Handles a client-to-server message with no payload. On the server thread it finishes the
 * sender's pending race roll: a stored rolled power, when one is present and not null, becomes the
 * race power, and the roll is then closed.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RaceRollDoneC2SPacket() {
	public static void encode(RaceRollDoneC2SPacket packet, FriendlyByteBuf buf) {
	}

	public static RaceRollDoneC2SPacket decode(FriendlyByteBuf buf) {
		return new RaceRollDoneC2SPacket();
	}

	public static void handle(RaceRollDoneC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			// A null sender, or a sender with no roll pending, ends the work with nothing changed.
			if (player == null || !RaceRollManager.isPending(player)) {
				return;
			}
			if (RaceRollManager.hasPendingRollResult(player)) {
				ResourceLocation powerId = RaceRollManager.consumePendingRollResult(player);
				if (powerId != null) {
					RaceRollManager.setRacePower(player, powerId);
				}
			}
			RaceRollManager.closeRolls(player);
		});
		context.setPacketHandled(true);
	}
}
