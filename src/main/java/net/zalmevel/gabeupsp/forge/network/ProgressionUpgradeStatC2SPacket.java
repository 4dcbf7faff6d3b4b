/*
 * Client-to-server request to spend one skill point on a stat for the progression profile of a
 * given power. The server resolves the stat id, loads that power's data and stat cap, and asks the
 * data to spend the point within the cap. Only on success does it save the data under the power id
 * and sync the player.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ProgressionUpgradeStatC2SPacket(String statId, ResourceLocation powerId) {
    public static void encode(ProgressionUpgradeStatC2SPacket packet, FriendlyByteBuf buf) {
        // The stat id is capped at 16 characters on both write and read.
        buf.m_130072_(packet.statId(), 16);
        buf.m_130085_(packet.powerId());
    }

    public static ProgressionUpgradeStatC2SPacket decode(FriendlyByteBuf buf) {
        return new ProgressionUpgradeStatC2SPacket(buf.m_130136_(16), buf.m_130281_());
    }

    /**
     * All checks run on the server main thread. Any failed check returns silently, so the client
     * receives no update for a rejected request.
     */
    public static void handle(ProgressionUpgradeStatC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // An unrecognized stat id string gives null and the request is ignored.
            ProgressionStat stat = ProgressionStat.byId(packet.statId());
            if (stat == null) {
                return;
            }
            PlayerProgressionData data = PlayerProgressionManager.getForPower(player, packet.powerId());
            int statCap = PlayerProgressionManager.getStatCapForProfile(packet.powerId(), stat);
            // False, for example with no points left or the stat at its cap, means nothing is
            // saved or synced.
            if (!data.trySpendSkillPointOn(stat, statCap)) {
                return;
            }
            // The profile key is the power id's string form, matching the id used to load the
            // data. The save happens before sync so the sync sends the new values.
            PlayerProgressionManager.setForProfile(player, packet.powerId().toString(), data);
            PlayerProgressionManager.sync(player);
        });
        context.setPacketHandled(true);
    }
}
