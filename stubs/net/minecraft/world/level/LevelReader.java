// Stand-in for Minecraft 1.20.1's LevelReader (only what gabeupsp uses).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    int m_6924_(Heightmap.Types type, int x, int z);

    Holder<Biome> m_204166_(BlockPos pos);

    boolean m_5776_();

    DimensionType m_6042_();

    RegistryAccess m_9598_();

    /**
     * Checks only build height here; Minecraft checks chunk loading.
     */
    default boolean m_46805_(BlockPos pos) {
        return !m_151570_(pos);
    }
}
