/*
 * Lets a player with a pending race roll swap their current power with storage slot 1 or 2. After
 * the swap the open packet is sent to that player again.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.event.FirstSleepRaceRollEvents;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RaceRollStorageSwapC2SPacket(int slotIndex) {
	public static void encode(RaceRollStorageSwapC2SPacket packet, FriendlyByteBuf buf) {
		// The slot index is the only field, and decode reads it back from the same position.
		buf.m_130130_(packet.slotIndex());
	}

	public static RaceRollStorageSwapC2SPacket decode(FriendlyByteBuf buf) {
		return new RaceRollStorageSwapC2SPacket(buf.m_130242_());
	}

	public static void handle(RaceRollStorageSwapC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null || !RaceRollManager.isPending(player)) {
				return;
			}
			// Only slots 1 and 2 are accepted. For example, 0 or 3 is dropped with no change and
			// no reply.
			if (packet.slotIndex() < 1 || packet.slotIndex() > 2) {
				return;
			}
			RaceRollManager.swapCurrentPowerWithSlot(player, packet.slotIndex());
			// This runs only after a swap, never when one of the checks above returns early.
			FirstSleepRaceRollEvents.sendOpenPacket(player);
		});
		context.setPacketHandled(true);
	}
}
