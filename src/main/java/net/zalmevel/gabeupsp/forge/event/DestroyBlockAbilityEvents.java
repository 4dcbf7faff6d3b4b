/*
 * At the END phase of each ServerPlayer tick, advances the destroy-block ability logic twice: once
 * through the default tick(player), then once for the gabeupsp:area_destroy_block ability ID. The
 * START phase and non-server player instances return early, so each player tick runs the logic
 * once.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.ability.DestroyBlockAbilityLogic;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DestroyBlockAbilityEvents {

    private static final ResourceLocation AREA_DESTROY_BLOCK_ABILITY_ID = new ResourceLocation("gabeupsp", "area_destroy_block");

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
        DestroyBlockAbilityLogic.tick(player, AREA_DESTROY_BLOCK_ABILITY_ID);
    }
}
