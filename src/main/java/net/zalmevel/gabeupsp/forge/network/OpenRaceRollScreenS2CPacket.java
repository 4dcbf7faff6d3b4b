/*
 * Server-to-client message that opens or refreshes the race roll screen. The server calls send
 * with the remaining roll count and display strings for the current race, power, trait and two
 * stored power/trait slots. On the client, handle queues work onto the main thread. There it
 * either updates an already open RaceRollScreen in place or opens a new one built from the same
 * eight values.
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

public record OpenRaceRollScreenS2CPacket(
        int rollsRemaining,
        String currentRace,
        String currentPowerDisplay,
        String currentTraitDisplay,
        String storedPowerDisplaySlot1,
        String storedTraitDisplaySlot1,
        String storedPowerDisplaySlot2,
        String storedTraitDisplaySlot2
) {
    /**
     * Targets only the given player, not everyone on the server.
     */
    public static void send(ServerPlayer player, int rollsRemaining, String currentRace, String currentPowerDisplay, String currentTraitDisplay, String storedPowerDisplaySlot1, String storedTraitDisplaySlot1, String storedPowerDisplaySlot2, String storedTraitDisplaySlot2) {
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new OpenRaceRollScreenS2CPacket(rollsRemaining, currentRace, currentPowerDisplay, currentTraitDisplay, storedPowerDisplaySlot1, storedTraitDisplaySlot1, storedPowerDisplaySlot2, storedTraitDisplaySlot2)
        );
    }

    /**
     * Field order here must match decode exactly. Strings are written with length caps of 32 for
     * the race and 64 for each display string, so a longer string makes encoding fail rather than
     * being cut short.
     */
    public static void encode(OpenRaceRollScreenS2CPacket packet, FriendlyByteBuf buf) {
        // Roll count as a varint; small non-negative values take one byte.
        buf.m_130130_(packet.rollsRemaining());
        buf.m_130072_(packet.currentRace(), 32);
        buf.m_130072_(packet.currentPowerDisplay(), 64);
        buf.m_130072_(packet.currentTraitDisplay(), 64);
        buf.m_130072_(packet.storedPowerDisplaySlot1(), 64);
        buf.m_130072_(packet.storedTraitDisplaySlot1(), 64);
        buf.m_130072_(packet.storedPowerDisplaySlot2(), 64);
        buf.m_130072_(packet.storedTraitDisplaySlot2(), 64);
    }

    /**
     * Reads the fields back in the same order with the same length caps that encode used.
     */
    public static OpenRaceRollScreenS2CPacket decode(FriendlyByteBuf buf) {
        return new OpenRaceRollScreenS2CPacket(
                buf.m_130242_(),
                buf.m_130136_(32),
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.m_130136_(64)
        );
    }

    /**
     * enqueueWork moves processing from the network thread to the main thread. DistExecutor runs
     * the client handler only on the client, so client-only classes are never touched on a
     * dedicated server.
     */
    public static void handle(OpenRaceRollScreenS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.apply(packet)));
        context.setPacketHandled(true);
    }

    /**
     * Holds the code that references Minecraft and the screen classes, keeping those references
     * out of the record's common code paths.
     */
    private static final class ClientHandler {
        private static void apply(OpenRaceRollScreenS2CPacket packet) {
            Minecraft mc = Minecraft.m_91087_();
            // With no local player, for example while not in a world, the packet is dropped.
            if (mc.f_91074_ == null) {
                return;
            }
            // If the roll screen is already showing, only its state is replaced, so the screen
            // object the player is looking at is kept rather than rebuilt.
            if (mc.f_91080_ instanceof RaceRollScreen existing) {
                existing.setBaseState(packet.rollsRemaining(), packet.currentRace(), packet.currentPowerDisplay(), packet.currentTraitDisplay(), packet.storedPowerDisplaySlot1(), packet.storedTraitDisplaySlot1(), packet.storedPowerDisplaySlot2(), packet.storedTraitDisplaySlot2());
                return;
            }
            // Otherwise a fresh RaceRollScreen is opened, replacing whatever screen was current.
            mc.m_91152_(new RaceRollScreen(packet.rollsRemaining(), packet.currentRace(), packet.currentPowerDisplay(), packet.currentTraitDisplay(), packet.storedPowerDisplaySlot1(), packet.storedTraitDisplaySlot1(), packet.storedPowerDisplaySlot2(), packet.storedTraitDisplaySlot2()));
        }
    }
}
