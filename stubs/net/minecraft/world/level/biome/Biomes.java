// Stand-in for Minecraft 1.20.1's Biomes (only what gabeupsp uses).
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> f_48202_ = key("plains");
    public static final ResourceKey<Biome> f_186761_ = key("snowy_plains");
    public static final ResourceKey<Biome> f_48203_ = key("desert");
    public static final ResourceKey<Biome> f_48209_ = key("nether_wastes");
    public static final ResourceKey<Biome> f_48210_ = key("the_end");

    private Biomes() {
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(name));
    }

    /**
     * Minecraft fills its biome registry from data with full settings; here five biomes are
     * registered, each holding only a base temperature.
     */
    public static void bootstrap(Registry<Biome> registry) {
        registry.register(f_48202_, new Biome(0.8F));
        registry.register(f_186761_, new Biome(0.0F));
        registry.register(f_48203_, new Biome(2.0F));
        registry.register(f_48209_, new Biome(2.0F));
        registry.register(f_48210_, new Biome(0.5F));
    }
}
