// Stand-in for Palladium 2's SyncPropertyMessage (only what gabeupsp uses).
package net.threetag.palladium.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;
import net.threetag.palladium.util.property.EntityPropertyHandler;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.PropertyManager;

public record SyncPropertyMessage(UUID entityId, ResourceLocation powerId, String abilityKey, String propertyKey, CompoundTag value) {
    public static <T> SyncPropertyMessage of(LivingEntity entity, ResourceLocation powerId, String abilityKey, PalladiumProperty<T> property, T value) {
        CompoundTag tag = new CompoundTag();
        if (value != null) {
            tag.m_128365_("value", property.toNBT(value));
        }
        return new SyncPropertyMessage(entity.m_20148_(), powerId, abilityKey, property.getKey(), tag);
    }

    public static void encode(SyncPropertyMessage message, FriendlyByteBuf buf) {
        PalladiumNetwork.writeId(buf, message.entityId);
        buf.m_130070_(message.powerId == null ? "" : message.powerId.toString());
        buf.m_130070_(message.abilityKey == null ? "" : message.abilityKey);
        buf.m_130070_(message.propertyKey);
        buf.m_130079_(message.value);
    }

    public static SyncPropertyMessage decode(FriendlyByteBuf buf) {
        UUID entityId = PalladiumNetwork.readUuid(buf);
        String powerId = buf.m_130277_();
        String abilityKey = buf.m_130277_();
        return new SyncPropertyMessage(entityId, powerId.isEmpty() ? null : new ResourceLocation(powerId), abilityKey.isEmpty() ? null : abilityKey, buf.m_130277_(), buf.m_130260_());
    }

    public static void handle(SyncPropertyMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            LivingEntity entity = PalladiumNetwork.findClientEntity(message.entityId);
            if (entity == null) {
                return;
            }
            if (message.powerId == null) {
                EntityPropertyHandler.getHandler(entity).ifPresent(handler -> apply(handler, message));
            } else {
                AbilityInstance instance = AbilityUtil.getInstance(entity, message.powerId, message.abilityKey);
                if (instance != null) {
                    apply(instance.getPropertyManager(), message);
                }
            }
        });
        context.get().setPacketHandled(true);
    }

    private static void apply(PropertyManager manager, SyncPropertyMessage message) {
        PalladiumProperty<?> property = manager.getPropertyByName(message.propertyKey);
        if (property != null) {
            applyValue(manager, property, message.value);
        }
    }

    private static <T> void applyValue(PropertyManager manager, PalladiumProperty<T> property, CompoundTag tag) {
        manager.set(property, tag.m_128441_("value") ? property.fromNBT(tag.m_128423_("value"), null) : null);
    }
}
