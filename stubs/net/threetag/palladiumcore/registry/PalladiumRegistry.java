// Stand-in for PalladiumCore's PalladiumRegistry (only what gabeupsp uses).
package net.threetag.palladiumcore.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class PalladiumRegistry<T> {
    private final ResourceLocation id;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    private PalladiumRegistry(ResourceLocation id) {
        this.id = id;
    }

    public static <T> PalladiumRegistry<T> create(Class<T> type, ResourceLocation id) {
        return new PalladiumRegistry<>(id);
    }

    public void register(ResourceLocation key, T value) {
        if (this.entries.containsKey(key)) {
            throw new IllegalStateException("Duplicate entry " + key + " in registry " + this.id);
        }
        this.entries.put(key, value);
    }

    public T get(ResourceLocation key) {
        return this.entries.get(key);
    }
}
