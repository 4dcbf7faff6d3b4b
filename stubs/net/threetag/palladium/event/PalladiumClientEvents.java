// Stand-in for Palladium 2's PalladiumClientEvents (only what gabeupsp uses).
package net.threetag.palladium.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.threetag.palladium.client.screen.power.PowersScreen;
import net.threetag.palladiumcore.event.Event;

public interface PalladiumClientEvents {
    Event<RenderPowerScreen> RENDER_POWER_SCREEN = new Event<>(listeners -> (screen, guiGraphics, mouseX, mouseY, partialTick, powerId) -> {
        for (RenderPowerScreen listener : listeners) {
            listener.renderPowerScreen(screen, guiGraphics, mouseX, mouseY, partialTick, powerId);
        }
    });

    @FunctionalInterface
    interface RenderPowerScreen {
        void renderPowerScreen(PowersScreen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, ResourceLocation powerId);
    }
}
