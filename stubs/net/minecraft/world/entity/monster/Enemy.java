// Stand-in for Minecraft 1.20.1's Enemy (only what gabeupsp uses).
package net.minecraft.world.entity.monster;

public interface Enemy {
}
