// Stand-in for Forge 47's RegisterColorHandlersEvent (only what gabeupsp uses).
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        private final BlockColors blockColors;

        /**
         * Reads the colors from the running Minecraft instance, while Forge passes them into the
         * constructor.
         */
        public Block() {
            this.blockColors = Minecraft.m_91087_().getBlockColors();
        }
    }

    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;

        public Item() {
            this.itemColors = Minecraft.m_91087_().getItemColors();
        }

        public void register(ItemColor itemColor, ItemLike... items) {
            itemColors.m_92689_(itemColor, items);
        }
    }
}
