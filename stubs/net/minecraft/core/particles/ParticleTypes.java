// Stand-in for Minecraft 1.20.1's ParticleTypes (only what gabeupsp uses).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false));
    /**
     * The stub's ParticleType drops this limiter flag; Minecraft keeps it for getOverrideLimiter.
     */
    public static final SimpleParticleType f_123796_ = simple("cloud", false);
    public static final SimpleParticleType f_123797_ = simple("crit", false);
    public static final SimpleParticleType f_123809_ = simple("enchant", false);
    public static final SimpleParticleType f_123812_ = simple("explosion_emitter", true);
    public static final SimpleParticleType f_123759_ = simple("poof", true);
    public static final SimpleParticleType f_123766_ = simple("sweep_attack", true);
    public static final SimpleParticleType f_175821_ = simple("snowflake", false);

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name, boolean overrideLimiter) {
        return register(name, new SimpleParticleType(overrideLimiter));
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.m_122961_(BuiltInRegistries.f_257034_, new ResourceLocation(name), type);
    }
}
