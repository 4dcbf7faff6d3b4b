// Stand-in for Minecraft 1.20.1's Tiers (only what gabeupsp uses).
package net.minecraft.world.item;

public enum Tiers implements Tier {
    DIAMOND
}
