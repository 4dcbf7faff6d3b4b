// Stand-in for Palladium 2's SyncAbilityStateMessage (only what gabeupsp uses).
package net.threetag.palladium.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public record SyncAbilityStateMessage(UUID entityId, ResourceLocation powerId, String abilityKey, boolean unlocked, boolean enabled) {
    public static void encode(SyncAbilityStateMessage message, FriendlyByteBuf buf) {
        PalladiumNetwork.writeId(buf, message.entityId);
        PalladiumNetwork.writeId(buf, message.powerId);
        buf.m_130070_(message.abilityKey);
        buf.m_130130_((message.unlocked ? 1 : 0) | (message.enabled ? 2 : 0));
    }

    public static SyncAbilityStateMessage decode(FriendlyByteBuf buf) {
        UUID entityId = PalladiumNetwork.readUuid(buf);
        ResourceLocation powerId = PalladiumNetwork.readId(buf);
        String abilityKey = buf.m_130277_();
        int flags = buf.m_130242_();
        return new SyncAbilityStateMessage(entityId, powerId, abilityKey, (flags & 1) != 0, (flags & 2) != 0);
    }

    public static void handle(SyncAbilityStateMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            LivingEntity entity = PalladiumNetwork.findClientEntity(message.entityId);
            AbilityInstance instance = entity == null ? null : AbilityUtil.getInstance(entity, message.powerId, message.abilityKey);
            if (instance != null) {
                instance.setClientState(entity, message.unlocked, message.enabled);
            }
        });
        context.get().setPacketHandled(true);
    }
}
