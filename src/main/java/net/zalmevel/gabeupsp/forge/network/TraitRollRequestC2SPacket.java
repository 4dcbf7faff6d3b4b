/*
 * Spends one of a pending player's race rolls on a random trait. The server picks a trait id and
 * stores it as the current trait, then lowers the roll count and syncs progression. Last, it sends
 * the trait's display name and the remaining count back to that player.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.Random;
import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.zalmevel.gabeupsp.forge.progression.TraitRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record TraitRollRequestC2SPacket() {

	/**
	 * One generator is shared by every request this class handles.
	 */
	private static final Random RANDOM = new Random();

	public static void encode(TraitRollRequestC2SPacket packet, FriendlyByteBuf buf) {
	}

	public static TraitRollRequestC2SPacket decode(FriendlyByteBuf buf) {
		return new TraitRollRequestC2SPacket();
	}

	public static void handle(TraitRollRequestC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null || !RaceRollManager.isPending(player)) {
				return;
			}

			int rolls = RaceRollManager.getRolls(player);
			// With no rolls left, the request changes nothing and sends no result.
			if (rolls <= 0) {
				return;
			}

			String traitId = TraitRegistry.rollRandomTraitId(RANDOM);
			RaceRollManager.setCurrentTraitId(player, traitId);

			// Rolls is at least 1 here, so 3 rolls leave 2 and 1 roll leaves 0.
			int remaining = Math.max(0, rolls - 1);
			RaceRollManager.setRolls(player, remaining);

			// Progression is synced before the result packet goes out.
			PlayerProgressionManager.sync(player);
			TraitRollResultS2CPacket.send(player, remaining, TraitRegistry.getDisplayName(traitId));
		});
		context.setPacketHandled(true);
	}
}
