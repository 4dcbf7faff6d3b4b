// Stand-in for Minecraft 1.20.1's DifficultyInstance (only what gabeupsp uses).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.effectiveDifficulty = calculate(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    private static float calculate(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        if (base == Difficulty.PEACEFUL) {
            return 0.0F;
        }
        float timeFactor = clamp((levelTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        float local = clamp(chunkInhabitedTime / 3600000.0F, 0.0F, 1.0F) * (base == Difficulty.HARD ? 1.0F : 0.75F);
        local += clamp(moonBrightness * 0.25F, 0.0F, timeFactor);
        if (base == Difficulty.EASY) {
            local *= 0.5F;
        }
        return base.m_19028_() * (0.75F + timeFactor + local);
    }

    private static float clamp(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public float m_19056_() {
        return effectiveDifficulty;
    }
}
