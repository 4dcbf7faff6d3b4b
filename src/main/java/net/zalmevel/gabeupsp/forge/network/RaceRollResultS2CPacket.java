/*
 * Server-to-client reply to a race roll, carrying the remaining roll count, the rolled race and
 * the rolled power's display name. On the client the handler starts the roll animation on an open
 * RaceRollScreen. If no roll screen is open, it opens a new one showing the result, with
 * placeholder trait and stored-slot text.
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

public record RaceRollResultS2CPacket(int rollsRemaining, String finalRace, String finalPowerDisplay) {
    /**
     * Sent only to the player who made the roll.
     */
    public static void send(ServerPlayer player, int rollsRemaining, String finalRace, String finalPowerDisplay) {
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new RaceRollResultS2CPacket(rollsRemaining, finalRace, finalPowerDisplay)
        );
    }

    /**
     * Order and length caps (32 for the race, 64 for the power name) must match decode.
     */
    public static void encode(RaceRollResultS2CPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.rollsRemaining());
        buf.m_130072_(packet.finalRace(), 32);
        buf.m_130072_(packet.finalPowerDisplay(), 64);
    }

    public static RaceRollResultS2CPacket decode(FriendlyByteBuf buf) {
        return new RaceRollResultS2CPacket(buf.m_130242_(), buf.m_130136_(32), buf.m_130136_(64));
    }

    /**
     * Work is queued onto the main thread and runs only on the client.
     */
    public static void handle(RaceRollResultS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.apply(packet)));
        context.setPacketHandled(true);
    }

    private static final class ClientHandler {
        private static void apply(RaceRollResultS2CPacket packet) {
            Minecraft mc = Minecraft.m_91087_();
            // An open roll screen is reused so it can animate into the result rather than being
            // replaced.
            if (mc.f_91080_ instanceof RaceRollScreen screen) {
                screen.startRollAnimation(packet.rollsRemaining(), packet.finalRace(), packet.finalPowerDisplay());
                return;
            }
            // A new screen gets the result as its current race and power. Its trait and both
            // stored slots are filled with the fixed "No Trait" and "Powerless" defaults, since
            // this packet carries none of those values.
            mc.m_91152_(new RaceRollScreen(
                    packet.rollsRemaining(),
                    packet.finalRace(),
                    packet.finalPowerDisplay(),
                    "No Trait",
                    "Powerless",
                    "No Trait",
                    "Powerless",
                    "No Trait"
            ));
        }
    }
}
