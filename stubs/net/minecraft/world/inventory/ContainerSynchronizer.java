// Stand-in for Minecraft 1.20.1's ContainerSynchronizer (only what gabeupsp uses).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack);

    void m_142145_(AbstractContainerMenu menu, int dataSlot, int value);
}
