/*
 * Opens the shapeshift prompt on the client each time a shapeshift ability becomes enabled. At the
 * end of each client tick it compares the enabled state with the previous tick's value, kept in a
 * static flag. When the ability turns on, it shows ShapeshiftPromptScreen prefilled with the first
 * enabled instance's target username, unless that screen is already open.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.Optional;

import net.zalmevel.gabeupsp.ability.ModAbilities;
import net.zalmevel.gabeupsp.ability.ShapeshiftAbility;
import net.zalmevel.gabeupsp.forge.screen.ShapeshiftPromptScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

@Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
public final class ShapeshiftClientEvents {
    /**
     * Enabled state from the previous tick; the prompt opens only when this flips from false to
     * true.
     */
    private static boolean shapeshiftWasEnabled = false;

    private ShapeshiftClientEvents() {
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
            shapeshiftWasEnabled = false;
            return;
        }

        // With several enabled instances, only the first one's username prefills the prompt.
        Optional<AbilityInstance> shapeshift = AbilityUtil.getEnabledInstances(player, ModAbilities.SHAPESHIFT.get()).stream().findFirst();
        boolean enabled = shapeshift.isPresent();

        if (enabled && !shapeshiftWasEnabled) {
            // Keeps an already-open prompt from being replaced by a new one.
            if (!(minecraft.f_91080_ instanceof ShapeshiftPromptScreen)) {
                String current = shapeshift.get().getProperty(ShapeshiftAbility.TARGET_USERNAME);
                minecraft.m_91152_(new ShapeshiftPromptScreen(current));
            }
        }

        // Updated every tick, so closing the prompt does not reopen it while the ability stays
        // enabled.
        shapeshiftWasEnabled = enabled;
    }
}
