/*
 * Handles a client's request to reveal a pending race roll, applying the stored roll result to the
 * sender as their race power. The work runs through enqueueWork on the server thread.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RaceRollRevealC2SPacket() {
	public static void encode(RaceRollRevealC2SPacket packet, FriendlyByteBuf buf) {
	}

	public static RaceRollRevealC2SPacket decode(FriendlyByteBuf buf) {
		return new RaceRollRevealC2SPacket();
	}

	public static void handle(RaceRollRevealC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			// The pending check comes first, so a reveal sent outside a roll session does nothing.
			if (player == null || !RaceRollManager.isPending(player)) {
				return;
			}
			var powerId = RaceRollManager.consumePendingRollResult(player);
			// A null result leaves the current race power unchanged.
			if (powerId == null) {
				return;
			}
			RaceRollManager.setRacePower(player, powerId);
		});
		context.setPacketHandled(true);
	}
}
