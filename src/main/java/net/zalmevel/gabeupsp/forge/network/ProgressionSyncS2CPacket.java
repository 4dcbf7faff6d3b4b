/*
 * Server-to-client snapshot of one progression profile: the profile key, a raw root tag, the
 * current trait id and the level, XP, skill point, alignment and six stat values. The server
 * builds it from a PlayerProgressionData. On the client, the handler stores a copy of the root tag
 * and the normalized trait id in the local player's persistent data. It then rebuilds a
 * PlayerProgressionData from the flat values and saves it under the profile key with
 * PlayerProgressionManager.setForProfile.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.progression.TraitRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ProgressionSyncS2CPacket(
        String profileKey,
        CompoundTag rootSnapshot,
        String currentTraitId,
        int level,
        int xp,
        int skillPoints,
        int alignment,
        int str,
        int dex,
        int con,
        int agi,
        int foc,
        int wil
) {
    /**
     * Convenience constructor for the sending side. A null snapshot becomes an empty tag, and a
     * non-null one is copied so later edits to the server's tag do not change the packet. The
     * trait id is normalized through TraitRegistry before the flat values are pulled from data.
     */
    public ProgressionSyncS2CPacket(String profileKey, PlayerProgressionData data, CompoundTag rootSnapshot, String currentTraitId) {
        this(
                profileKey,
            rootSnapshot == null ? new CompoundTag() : rootSnapshot.m_6426_(),
                TraitRegistry.normalizeTraitId(currentTraitId),
                data.getLevel(),
                data.getXp(),
                data.getSkillPoints(),
                data.getAlignment(),
                data.getStat(ProgressionStat.STR),
                data.getStat(ProgressionStat.DEX),
                data.getStat(ProgressionStat.CON),
                data.getStat(ProgressionStat.AGI),
                data.getStat(ProgressionStat.FOC),
                data.getStat(ProgressionStat.WIL)
        );
    }

    /**
     * Fields are written in declaration order, and decode reads them in the same order; inserting
     * a field on only one side shifts every later read.
     */
    public static void encode(ProgressionSyncS2CPacket packet, FriendlyByteBuf buf) {
        // The profile key uses the default string length limit, unlike the trait id, which is
        // capped at 64.
        buf.m_130070_(packet.profileKey());
        buf.m_130079_(packet.rootSnapshot());
        // The trait id is normalized again here, so a packet built with the canonical record
        // constructor is also sent in normalized form.
        buf.m_130072_(TraitRegistry.normalizeTraitId(packet.currentTraitId()), 64);
        buf.m_130130_(packet.level());
        buf.m_130130_(packet.xp());
        buf.m_130130_(packet.skillPoints());
        // Alignment is shifted by 500 so it goes over the wire as a non-negative varint
        buf.m_130130_(packet.alignment() + 500);
        buf.m_130130_(packet.str());
        buf.m_130130_(packet.dex());
        buf.m_130130_(packet.con());
        buf.m_130130_(packet.agi());
        buf.m_130130_(packet.foc());
        buf.m_130130_(packet.wil());
    }

    /**
     * Reads the key and tag first because the record constructor needs them before the remaining
     * varints.
     */
    public static ProgressionSyncS2CPacket decode(FriendlyByteBuf buf) {
        String profileKey = buf.m_130277_();
        CompoundTag rootSnapshot = buf.m_130260_();
        // A null tag read from the buffer is replaced with an empty one. The fifth varint is
        // alignment: subtracting 500 undoes the encode shift, so a wire value of 380 becomes an
        // alignment of -120.
        return new ProgressionSyncS2CPacket(
                profileKey,
            rootSnapshot == null ? new CompoundTag() : rootSnapshot,
                buf.m_130136_(64),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_() - 500,
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_()
        );
    }

    public static void handle(ProgressionSyncS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.apply(packet)));
        context.setPacketHandled(true);
    }

    private static final class ClientHandler {
        /**
         * Runs on the client main thread. It first saves the raw snapshot into the local player's
         * persistent data and then replaces the profile's progression data.
         */
        private static void apply(ProgressionSyncS2CPacket packet) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) {
                return;
            }
            CompoundTag persistentData = mc.f_91074_.getPersistentData();
            // Reuses the existing PlayerPersisted compound if present; otherwise it starts a new
            // one.
            CompoundTag persisted = persistentData.m_128441_("PlayerPersisted")
                    ? persistentData.m_128469_("PlayerPersisted")
                    : new CompoundTag();
            // Stores a copy so the packet's tag and the player's data do not share one object.
            persisted.m_128365_("gabeupsp_progression", packet.rootSnapshot().m_6426_());
            persisted.m_128359_("gabeupsp_client_trait_id", TraitRegistry.normalizeTraitId(packet.currentTraitId()));
            // Writing the compound back is what attaches a newly created tag. An existing tag is
            // simply put back under the same key.
            persistentData.m_128365_("PlayerPersisted", persisted);

            // The flat values are packed into a tag with these keys and the stat ids, then parsed
            // by PlayerProgressionData.fromTag.
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("level", packet.level());
            tag.m_128405_("xp", packet.xp());
            tag.m_128405_("skill_points", packet.skillPoints());
            tag.m_128405_("alignment", packet.alignment());
            tag.m_128405_(ProgressionStat.STR.getId(), packet.str());
            tag.m_128405_(ProgressionStat.DEX.getId(), packet.dex());
            tag.m_128405_(ProgressionStat.CON.getId(), packet.con());
            tag.m_128405_(ProgressionStat.AGI.getId(), packet.agi());
            tag.m_128405_(ProgressionStat.FOC.getId(), packet.foc());
            tag.m_128405_(ProgressionStat.WIL.getId(), packet.wil());
            PlayerProgressionManager.setForProfile(mc.f_91074_, packet.profileKey(), PlayerProgressionData.fromTag(tag));
        }
    }
}
