// Stand-in for Palladium 2's BuyAbilityUnlockMessage (only what gabeupsp uses).
package net.threetag.palladium.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.threetag.palladium.condition.BuyableCondition;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityReference;
import net.threetag.palladium.power.ability.AbilityUtil;

public record BuyAbilityUnlockMessage(AbilityReference reference) {
    public static void encode(BuyAbilityUnlockMessage message, FriendlyByteBuf buf) {
        PalladiumNetwork.writeId(buf, message.reference.powerId());
        buf.m_130070_(message.reference.abilityKey());
    }

    public static BuyAbilityUnlockMessage decode(FriendlyByteBuf buf) {
        return new BuyAbilityUnlockMessage(new AbilityReference(PalladiumNetwork.readId(buf), buf.m_130277_()));
    }

    public static void handle(BuyAbilityUnlockMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            AbilityInstance instance = player == null ? null : AbilityUtil.getInstance(player, message.reference.powerId(), message.reference.abilityKey());
            if (instance == null) {
                return;
            }
            for (Condition condition : instance.getConfiguration().getUnlockingConditions()) {
                if (condition instanceof BuyableCondition buyable && buyable.buy(player, instance)) {
                    return;
                }
            }
        });
        context.get().setPacketHandled(true);
    }
}
