// Stand-in for Palladium 2's ItemIcon (only what gabeupsp uses).
package net.threetag.palladium.util.icon;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemIcon implements IIcon {
    public final ItemStack stack;

    public ItemIcon(ItemStack stack) {
        this.stack = stack;
    }

    public ItemIcon(ItemLike item) {
        this(new ItemStack(item));
    }

    @Override
    public String toId() {
        return BuiltInRegistries.f_257033_.m_7981_(this.stack.m_41720_()).toString();
    }
}
