/*
 * Client-to-server request with no payload: encode writes nothing and decode just builds a new
 * instance. handle queues its work on the main server thread, ignores a missing sender and has
 * FirstSleepRaceRollEvents send the open packet to that player.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.event.FirstSleepRaceRollEvents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record OpenCharacterSheetC2SPacket() {
	public static void encode(OpenCharacterSheetC2SPacket packet, FriendlyByteBuf buf) {
	}

	public static OpenCharacterSheetC2SPacket decode(FriendlyByteBuf buf) {
		return new OpenCharacterSheetC2SPacket();
	}

	public static void handle(OpenCharacterSheetC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}
			FirstSleepRaceRollEvents.sendOpenPacket(player);
		});
		context.setPacketHandled(true);
	}
}
