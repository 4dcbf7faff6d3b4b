package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.ability.DestroyBlockAbilityLogic;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DestroyBlockAbilityEvents {

    private DestroyBlockAbilityEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        DestroyBlockAbilityLogic.tick(player);
    }
}
