// Stand-in for Palladium 2's UpdatePowersMessage (only what gabeupsp uses).
package net.threetag.palladium.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;
import net.threetag.palladium.power.Power;
import net.threetag.palladium.power.PowerHandler;
import net.threetag.palladium.power.PowerManager;

public record UpdatePowersMessage(UUID entityId, List<ResourceLocation> toRemove, List<ResourceLocation> toAdd) {
    public UpdatePowersMessage(Entity entity, List<ResourceLocation> toRemove, List<ResourceLocation> toAdd) {
        this(entity.m_20148_(), List.copyOf(toRemove), List.copyOf(toAdd));
    }

    public void sendToTrackingAndSelf(Entity entity) {
        PalladiumNetwork.sendToTrackingAndSelf(entity, this);
    }

    public static void encode(UpdatePowersMessage message, FriendlyByteBuf buf) {
        PalladiumNetwork.writeId(buf, message.entityId);
        writeIds(buf, message.toRemove);
        writeIds(buf, message.toAdd);
    }

    public static UpdatePowersMessage decode(FriendlyByteBuf buf) {
        return new UpdatePowersMessage(PalladiumNetwork.readUuid(buf), readIds(buf), readIds(buf));
    }

    private static void writeIds(FriendlyByteBuf buf, List<ResourceLocation> ids) {
        buf.m_130130_(ids.size());
        for (ResourceLocation id : ids) {
            PalladiumNetwork.writeId(buf, id);
        }
    }

    private static List<ResourceLocation> readIds(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<ResourceLocation> ids = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ids.add(PalladiumNetwork.readId(buf));
        }
        return ids;
    }

    public static void handle(UpdatePowersMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            LivingEntity entity = PalladiumNetwork.findClientEntity(message.entityId);
            if (entity != null) {
                PowerManager manager = PowerManager.getInstance(entity.m_9236_());
                List<Power> remove = message.toRemove.stream().map(manager::getPower).filter(Objects::nonNull).toList();
                List<Power> add = message.toAdd.stream().map(manager::getPower).filter(Objects::nonNull).toList();
                PowerHandler.get(entity).removeAndAddPowers(remove, add);
            }
        });
        context.get().setPacketHandled(true);
    }
}
