// Stand-in for Minecraft 1.20.1's DifficultyInstance (only what gabeupsp uses).
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
    }
}
