// Stand-in for Forge 47's SimpleChannel (only what gabeupsp uses).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index out of range: " + index);
        }
        if (byIndex.containsKey(index) || byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Duplicate message " + index + " / " + messageType.getName() + " on " + name);
        }
        Message<M> message = new Message<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, message);
        byType.put(messageType, message);
    }

    /**
     * Works only with the integrated server in this same process. The message is encoded and
     * decoded in memory, then handled at once for the server player with the client's UUID. Forge
     * writes the message to the connection, and the server may be remote.
     */
    public <M> void sendToServer(M message) {
        Minecraft mc = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
        if (mc == null || mc.f_91074_ == null) {
            throw new IllegalStateException("sendToServer on " + name + " without a connected client");
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = server == null ? null : server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        if (sender == null) {
            throw new IllegalStateException("sendToServer on " + name + ": the client's player is not on a server");
        }
        deliver(encode(message), NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        // A target that is not the local client's own player is silently skipped, whereas Forge
        // sends to each target's connection.
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf wire = encode(message);
            Minecraft mc = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
            if (mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) {
                deliver(wire, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(m.index());
        m.encoder().accept(message, buf);
        return buf.copy();
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(FriendlyByteBuf wire, NetworkDirection direction, ServerPlayer sender) {
        int index = wire.readUnsignedByte();
        Message<M> m = (Message<M>) byIndex.get(index);
        if (m == null) {
            throw new IllegalStateException("Unknown message index " + index + " on " + name);
        }
        M decoded = m.decoder().apply(wire);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs synchronously on the caller's thread; Forge handles received messages
        // on its network thread.
        m.handler().accept(decoded, () -> context);
    }
}
