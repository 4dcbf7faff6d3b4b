// Stand-in for Minecraft 1.20.1's VanillaRegistries: the built-in and data-driven vanilla registries (only what gabeupsp uses).
package net.minecraft.data.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public final class VanillaRegistries {
    private static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();
    private static RegistryAccess.Frozen access;

    private VanillaRegistries() {
    }

    public static synchronized RegistryAccess.Frozen access() {
        if (access == null) {
            for (Registry<?> registry : BuiltInRegistries.f_257047_) {
                ALL.put(registry.m_123023_().m_135782_(), registry);
            }
            // Only damage types and biomes are bootstrapped as data-driven registries here;
            // Minecraft's vanilla set also holds dimension types, features, structures and more.
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
            DamageTypes.bootstrap(damageTypes);
            ALL.put(Registries.f_268580_.m_135782_(), damageTypes);
            MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.f_256952_);
            Biomes.bootstrap(biomes);
            ALL.put(Registries.f_256952_.m_135782_(), biomes);
            access = RegistryAccess.m_206165_(ALL);
        }
        return access;
    }

    public static synchronized Iterable<Registry<?>> registries() {
        access();
        return ALL.values();
    }
}
