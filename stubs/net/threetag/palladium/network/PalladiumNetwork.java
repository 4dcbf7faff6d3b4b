// Stand-in for Palladium 2's PalladiumNetwork (only what gabeupsp uses).
package net.threetag.palladium.network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PalladiumNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("palladium", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    private PalladiumNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(0, UpdatePowersMessage.class, UpdatePowersMessage::encode, UpdatePowersMessage::decode, UpdatePowersMessage::handle);
        CHANNEL.registerMessage(1, SyncAbilityStateMessage.class, SyncAbilityStateMessage::encode, SyncAbilityStateMessage::decode, SyncAbilityStateMessage::handle);
        CHANNEL.registerMessage(2, SyncPropertyMessage.class, SyncPropertyMessage::encode, SyncPropertyMessage::decode, SyncPropertyMessage::handle);
        CHANNEL.registerMessage(3, BuyAbilityUnlockMessage.class, BuyAbilityUnlockMessage::encode, BuyAbilityUnlockMessage::decode, BuyAbilityUnlockMessage::handle);
    }

    public static void sendToTrackingAndSelf(Entity entity, Object message) {
        if (!entity.m_9236_().f_46443_) {
            // Sends to every player on the server, not only to those tracking the entity plus the
            // entity itself as in Palladium.
            CHANNEL.send(PacketDistributor.ALL.noArg(), message);
        }
    }

    static void writeId(FriendlyByteBuf buf, Object id) {
        buf.m_130070_(id.toString());
    }

    static UUID readUuid(FriendlyByteBuf buf) {
        return UUID.fromString(buf.m_130277_());
    }

    static ResourceLocation readId(FriendlyByteBuf buf) {
        return new ResourceLocation(buf.m_130277_());
    }

    static LivingEntity findClientEntity(UUID uuid) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.f_91073_ == null) {
            return null;
        }
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(uuid)) {
            return minecraft.f_91074_;
        }
        AABB everywhere = new AABB(-3.0E7D, -2048.0D, -3.0E7D, 3.0E7D, 2048.0D, 3.0E7D);
        for (Entity entity : minecraft.f_91073_.m_6249_(null, everywhere, e -> e.m_20148_().equals(uuid))) {
            if (entity instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }
}
