/*
 * Synthesizer bench menu: BenchMenu with five slot coordinate pairs. The four inputs sit at (43,
 * 20), (34, 38), (43, 56) and (52, 38), and the output, the last pair, sits at (108, 38).
 */
package net.zalmevel.gabeupsp.forge.screen;

import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;

public class SynthesizerBenchMenu extends BenchMenu {
    public SynthesizerBenchMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        // Like the microscope menu, it starts with fresh two-value data.
        this(containerId, inventory, inventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()), new SimpleContainerData(2));
    }

    public SynthesizerBenchMenu(int containerId, Inventory inventory, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.SYNTHESIZER_BENCH_MENU.get(), containerId, inventory, entity, data, ModBlocks.SYNTHESIZER_BENCH.get(),
                43, 20, 34, 38, 43, 56, 52, 38, 108, 38);
    }
}
