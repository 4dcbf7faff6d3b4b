// Stand-in for Minecraft 1.20.1's RegistryAccess (only what gabeupsp uses).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RegistryAccess {
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /**
     * Takes a map keyed by registry id, unlike Minecraft, which takes a registry of registries.
     */
    static Frozen m_206165_(Map<ResourceLocation, Registry<?>> registries) {
        Map<ResourceLocation, Registry<?>> copy = Map.copyOf(registries);
        return new Frozen() {
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) copy.get(key.m_135782_()));
            }
        };
    }

    interface Frozen extends RegistryAccess {
    }
}
