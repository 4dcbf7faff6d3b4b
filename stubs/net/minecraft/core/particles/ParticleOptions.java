// Stand-in for Minecraft 1.20.1's ParticleOptions (only what gabeupsp uses).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
