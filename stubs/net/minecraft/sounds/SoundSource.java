// Stand-in for Minecraft 1.20.1's SoundSource (only what gabeupsp uses).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    HOSTILE,
    NEUTRAL
}
