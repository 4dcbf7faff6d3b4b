/*
 * Microscope bench menu: BenchMenu with three slot coordinate pairs, inputs at (43, 48) and (61,
 * 48) and the output at (115, 48), plus a progress bar 26 pixels wide.
 */
package net.zalmevel.gabeupsp.forge.screen;

import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MicroscopeBenchMenu extends BenchMenu {
    private static final int ARROW_WIDTH = 26;

    public MicroscopeBenchMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        // Starts with fresh two-value data, the count BenchMenu reads for progress and maximum.
        this(containerId, inventory, inventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()), new SimpleContainerData(2));
    }

    public MicroscopeBenchMenu(int containerId, Inventory inventory, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.MICROSCOPE_BENCH_MENU.get(), containerId, inventory, entity, data, ModBlocks.MICROSCOPE_BENCH.get(),
                43, 48, 61, 48, 115, 48);
    }

    public int getScaleProgress() {
        return getScaledProgress(ARROW_WIDTH);
    }
}
