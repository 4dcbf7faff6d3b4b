// Stand-in for Forge 47's NamedGuiOverlay (only what gabeupsp uses).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the id; Forge's record also carries the overlay that renders it.
 */
public record NamedGuiOverlay(ResourceLocation id) {
}
