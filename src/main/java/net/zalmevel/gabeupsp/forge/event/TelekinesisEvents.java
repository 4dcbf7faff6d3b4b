/*
 * Drives the telekinesis abilities from Forge ticks. At the END of each ServerPlayer tick it
 * advances the general, ring and block logic in that order, then handles throwing for that player.
 * At the END of each server tick it advances thrown projectiles once for the whole server, so
 * their update rate does not depend on the player count.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.ability.TelekinesisBlockLogic;
import net.zalmevel.gabeupsp.ability.TelekinesisLogic;
import net.zalmevel.gabeupsp.ability.TelekinesisRingLogic;
import net.zalmevel.gabeupsp.ability.TelekinesisThrowLogic;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class TelekinesisEvents {

    private TelekinesisEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        TelekinesisLogic.tick(player);
        TelekinesisRingLogic.tick(player);
        TelekinesisBlockLogic.tick(player);

        // An enabled throw ability (key press or held key) asks for a throw; the throw cooldown limits the rate.
        if (AbilityUtil.isTypeEnabled(player, TelekinesisThrowLogic.TELEKINESIS_THROW_ABILITY_ID)) {
            TelekinesisThrowLogic.requestThrow(player);
        }
        // tickPlayer runs every tick whether or not the throw ability is enabled, and it runs
        // after requestThrow, so a request made this tick is already in place.
        TelekinesisThrowLogic.tickPlayer(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        TelekinesisThrowLogic.tickProjectiles(event.getServer());
    }
}
