/*
 * Sets up race-roll state the first time a player logs in and sends the client the data it needs
 * to open the race-roll screen. The packet carries the remaining rolls, the race and display name
 * of the player's preferred race power, the current trait, and the power and trait held in stored
 * slots 1 and 2.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.forge.network.OpenRaceRollScreenS2CPacket;
import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.zalmevel.gabeupsp.forge.progression.TraitRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.power.SuperpowerUtil;

public final class FirstSleepRaceRollEvents {

    private FirstSleepRaceRollEvents() {
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Checking isInitialized first keeps later logins from resetting rolls the player already
        // has.
        if (!RaceRollManager.isInitialized(player)) {
            RaceRollManager.initializeFirstSleepRolls(player);
        }
    }

    public static void sendOpenPacket(ServerPlayer player) {
        // The anchor is picked from the player's current superpowers; null means none of them maps
        // to a known race power.
        ResourceLocation anchor = RacePowerRegistry.getPreferredRaceAnchor(SuperpowerUtil.getSuperpowerIds(player));

        // An anchor can still give a null race, which is why the packet argument below applies
        // "Unknown" a second time.
        String race = anchor == null ? "Unknown" : RacePowerRegistry.getRace(anchor);
        String powerDisplay = anchor == null ? "Unknown" : RacePowerRegistry.getDisplayName(anchor);
        String traitDisplay = TraitRegistry.getDisplayName(RaceRollManager.getCurrentTraitId(player));
        // Slots are numbered 1 and 2, and each holds a power and a trait that are looked up
        // separately.
        String storedDisplaySlot1 = RacePowerRegistry.getDisplayName(RaceRollManager.getStoredPowerSlot(player, 1));
        String storedTraitSlot1 = TraitRegistry.getDisplayName(RaceRollManager.getStoredTraitSlot(player, 1));
        String storedDisplaySlot2 = RacePowerRegistry.getDisplayName(RaceRollManager.getStoredPowerSlot(player, 2));
        String storedTraitSlot2 = TraitRegistry.getDisplayName(RaceRollManager.getStoredTraitSlot(player, 2));

        OpenRaceRollScreenS2CPacket.send(
                player,
                RaceRollManager.getRolls(player),
                race == null ? "Unknown" : race,
                powerDisplay,
                traitDisplay,
                storedDisplaySlot1,
                storedTraitSlot1,
                storedDisplaySlot2,
                storedTraitSlot2
        );
    }
}
