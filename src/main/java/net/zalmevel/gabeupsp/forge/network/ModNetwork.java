/*
 * Builds the mod's single SimpleChannel and registers every packet type on it. Each registration
 * pairs a class with its encode, decode and handle methods and gives it the next numeric id from a
 * shared counter. Ids therefore come from registration order, so client and server must run
 * register in the same order, once per side, or packets would decode as the wrong type.
 */
package net.zalmevel.gabeupsp.forge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both client and server accept a connection only when the other side reports this exact
     * string, so bumping it makes mismatched installs refuse to connect.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The supplier sends the local version, and the two equals predicates check the remote version
     * on the client and server side respectively.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gabeupsp", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Discriminator counter. It starts at 0 and is post-incremented on each registration, so the
     * first packet gets id 0 and the last of the fourteen gets id 13.
     */
    private static int packetId = 0;

    /**
     * Private constructor; the class only holds static members.
     */
    private ModNetwork() {
    }

    /**
     * Must be called once during setup on both sides. A second call would register the same
     * classes again with ids continuing from 14. New packets should be appended at the end so
     * existing ids stay stable.
     */
    public static void register() {
        CHANNEL.registerMessage(packetId++, ShapeshiftSetUsernameC2SPacket.class, ShapeshiftSetUsernameC2SPacket::encode, ShapeshiftSetUsernameC2SPacket::decode, ShapeshiftSetUsernameC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, SpecialWarpTeleportC2SPacket.class, SpecialWarpTeleportC2SPacket::encode, SpecialWarpTeleportC2SPacket::decode, SpecialWarpTeleportC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, ProgressionSyncS2CPacket.class, ProgressionSyncS2CPacket::encode, ProgressionSyncS2CPacket::decode, ProgressionSyncS2CPacket::handle);
        CHANNEL.registerMessage(packetId++, ProgressionUpgradeStatC2SPacket.class, ProgressionUpgradeStatC2SPacket::encode, ProgressionUpgradeStatC2SPacket::decode, ProgressionUpgradeStatC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, OpenRaceRollScreenS2CPacket.class, OpenRaceRollScreenS2CPacket::encode, OpenRaceRollScreenS2CPacket::decode, OpenRaceRollScreenS2CPacket::handle);
        CHANNEL.registerMessage(packetId++, OpenCharacterSheetC2SPacket.class, OpenCharacterSheetC2SPacket::encode, OpenCharacterSheetC2SPacket::decode, OpenCharacterSheetC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, RaceRollResultS2CPacket.class, RaceRollResultS2CPacket::encode, RaceRollResultS2CPacket::decode, RaceRollResultS2CPacket::handle);
        CHANNEL.registerMessage(packetId++, RaceRollRequestC2SPacket.class, RaceRollRequestC2SPacket::encode, RaceRollRequestC2SPacket::decode, RaceRollRequestC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, RaceRollRevealC2SPacket.class, RaceRollRevealC2SPacket::encode, RaceRollRevealC2SPacket::decode, RaceRollRevealC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, RaceRollDoneC2SPacket.class, RaceRollDoneC2SPacket::encode, RaceRollDoneC2SPacket::decode, RaceRollDoneC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, RaceRollStorageSwapC2SPacket.class, RaceRollStorageSwapC2SPacket::encode, RaceRollStorageSwapC2SPacket::decode, RaceRollStorageSwapC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, TraitRollRequestC2SPacket.class, TraitRollRequestC2SPacket::encode, TraitRollRequestC2SPacket::decode, TraitRollRequestC2SPacket::handle);
        CHANNEL.registerMessage(packetId++, TraitRollResultS2CPacket.class, TraitRollResultS2CPacket::encode, TraitRollResultS2CPacket::decode, TraitRollResultS2CPacket::handle);
        CHANNEL.registerMessage(packetId++, UpdatePowerlessSkinColorC2SPacket.class, UpdatePowerlessSkinColorC2SPacket::encode, UpdatePowerlessSkinColorC2SPacket::decode, UpdatePowerlessSkinColorC2SPacket::handle);
    }
}
