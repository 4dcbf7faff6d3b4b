// Stand-in for Minecraft 1.20.1's Difficulty (only what gabeupsp uses).
package net.minecraft.world;

public enum Difficulty {
    NORMAL(2);

    private final int id;

    Difficulty(int id) {
        this.id = id;
    }
}
