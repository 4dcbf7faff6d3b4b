/*
 * Carries a trait roll result from the server to one player: the remaining roll count and the
 * trait's display text. On the client it is applied to the race roll screen only when that screen
 * is open, and dropped otherwise.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.screen.RaceRollScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record TraitRollResultS2CPacket(int rollsRemaining, String traitDisplay) {

	public static void send(ServerPlayer player, int rollsRemaining, String traitDisplay) {
		// PacketDistributor.PLAYER sends the packet to this player alone.
		ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new TraitRollResultS2CPacket(rollsRemaining, traitDisplay));
	}

	public static void encode(TraitRollResultS2CPacket packet, FriendlyByteBuf buf) {
		buf.m_130130_(packet.rollsRemaining());
		// The count is written first and then the text, and decode reads them in the same order.
		buf.m_130072_(packet.traitDisplay(), 64);
	}

	public static TraitRollResultS2CPacket decode(FriendlyByteBuf buf) {
		return new TraitRollResultS2CPacket(buf.m_130242_(), buf.m_130136_(64));
	}

	public static void handle(TraitRollResultS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// DistExecutor runs the lambda only on the client dist. Client-only classes are referenced
		// only inside ClientHandler.
		context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.apply(packet)));
		context.setPacketHandled(true);
	}

	private static final class ClientHandler {
		private static void apply(TraitRollResultS2CPacket packet) {
			Minecraft mc = Minecraft.m_91087_();
			// If another screen is open, or none is, the result is ignored.
			if (mc.f_91080_ instanceof RaceRollScreen screen) {
				screen.applyTraitRollResult(packet.rollsRemaining(), packet.traitDisplay());
			}
		}
	}
}
