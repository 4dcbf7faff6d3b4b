// Stand-in for Minecraft 1.20.1's BlockColors (only what gabeupsp uses).
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
}
