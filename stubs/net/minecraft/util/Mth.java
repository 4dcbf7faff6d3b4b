// Stand-in for Minecraft 1.20.1's Mth (only what gabeupsp uses).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /**
     * Exact Math.cos; Minecraft's Mth.cos reads a precomputed sine table, so its results are
     * approximate.
     */
    public static float m_14089_(float x) {
        return (float) Math.cos(x);
    }

    public static int m_14107_(double x) {
        return (int) Math.floor(x);
    }

    public static int m_14167_(float x) {
        return (int) Math.ceil(x);
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static int m_216271_(RandomSource random, int min, int max) {
        return random.m_188503_(max - min + 1) + min;
    }
}
