// Stand-in for Forge 47's RenderGuiOverlayEvent (only what gabeupsp uses).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiOverlayEvent extends Event {
    private final NamedGuiOverlay overlay;

    /**
     * Keeps only the overlay and drops the graphics and partial tick that Forge's event returns.
     */
    protected RenderGuiOverlayEvent(GuiGraphics guiGraphics, float partialTick, NamedGuiOverlay overlay) {
        this.overlay = overlay;
    }

    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    @Cancelable
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(GuiGraphics guiGraphics, float partialTick, NamedGuiOverlay overlay) {
            super(guiGraphics, partialTick, overlay);
        }
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics guiGraphics, float partialTick, NamedGuiOverlay overlay) {
            super(guiGraphics, partialTick, overlay);
        }
    }
}
