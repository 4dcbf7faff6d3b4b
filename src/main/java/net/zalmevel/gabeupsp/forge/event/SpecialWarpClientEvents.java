/*
 * Opens the special warp prompt on the client each time the special warp ability becomes enabled.
 * It checks once per client tick, at the end phase, against the previous tick's state kept in a
 * static flag. The prompt is prefilled with the player's three coordinates, formatted to two
 * decimals, and the id of the dimension the player is in.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.Locale;

import net.zalmevel.gabeupsp.ability.ModAbilities;
import net.zalmevel.gabeupsp.forge.screen.SpecialWarpPromptScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.threetag.palladium.power.ability.AbilityUtil;

@Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
public final class SpecialWarpClientEvents {
    /**
     * Enabled state from the previous tick; the prompt opens only when this flips from false to
     * true.
     */
    private static boolean specialWarpWasEnabled = false;

    private SpecialWarpClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            // Resetting while there is no player lets the prompt reopen after rejoining with the
            // ability still enabled.
            specialWarpWasEnabled = false;
            return;
        }

        // The ability counts as enabled when any enabled special warp instance exists.
        boolean enabled = !AbilityUtil.getEnabledInstances(player, ModAbilities.SPECIAL_WARP.get()).isEmpty();
        if (enabled && !specialWarpWasEnabled) {
            // Keeps an already-open prompt from being replaced, which would discard what was typed
            // into it.
            if (!(minecraft.f_91080_ instanceof SpecialWarpPromptScreen)) {
                minecraft.m_91152_(new SpecialWarpPromptScreen(
                        formatCoord(player.m_20185_()),
                        formatCoord(player.m_20186_()),
                        formatCoord(player.m_20189_()),
                        player.m_9236_().m_46472_().m_135782_().toString()
                ));
            }
        }

        specialWarpWasEnabled = enabled;
    }

    /**
     * Locale.ROOT keeps the dot as the decimal separator whatever the system locale, so 12.3456
     * becomes "12.35".
     */
    private static String formatCoord(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
