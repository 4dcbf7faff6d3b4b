// Stand-in for Minecraft 1.20.1's SoundInstance (only what gabeupsp uses).
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
