// Stand-in for Minecraft 1.20.1's SimpleContainer (only what gabeupsp uses).
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... stacks) {
        this.size = stacks.length;
        this.items = NonNullList.m_122783_(ItemStack.f_41583_, stacks);
    }

    public int m_6643_() {
        return size;
    }

    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    /**
     * Empty here; Minecraft's SimpleContainer notifies its registered listeners.
     */
    public void m_6596_() {
    }

    @Override
    public String toString() {
        // Includes empty stacks; Minecraft's prints only non-empty ones.
        return items.toString();
    }
}
