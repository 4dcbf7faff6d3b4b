// Stand-in for Minecraft 1.20.1's Score (only what gabeupsp uses).
package net.minecraft.world.scores;

public class Score {
    private int count;

    public int m_83400_() {
        return count;
    }

    public void m_83402_(int score) {
        this.count = score;
    }
}
