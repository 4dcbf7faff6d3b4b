// Stand-in for Minecraft 1.20.1's IntProvider (only what gabeupsp uses).
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    public abstract int m_214085_(RandomSource random);
}
