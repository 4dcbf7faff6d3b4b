// Stand-in for Minecraft 1.20.1's RandomSource (only what gabeupsp uses).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() {
        return new Impl(new Random().nextLong());
    }

    static RandomSource m_216335_(long seed) {
        return new Impl(seed);
    }

    void m_188584_(long seed);

    int m_188503_(int bound);

    long m_188505_();

    float m_188501_();

    double m_188500_();

    default double m_216328_(double mean, double deviation) {
        return mean + deviation * (m_188500_() - m_188500_());
    }

    final class Impl implements RandomSource {
        private final Random random;

        Impl(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public void m_188584_(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }
    }
}
