// Stand-in for Minecraft 1.20.1's Tier (only what gabeupsp uses).
package net.minecraft.world.item;

public interface Tier {
}
