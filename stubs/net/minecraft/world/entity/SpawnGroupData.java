// Stand-in for Minecraft 1.20.1's SpawnGroupData (only what gabeupsp uses).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
