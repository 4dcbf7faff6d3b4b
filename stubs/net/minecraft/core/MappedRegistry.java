// Stand-in for Minecraft 1.20.1's MappedRegistry (only what gabeupsp uses).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    /**
     * Only a duplicate location is rejected, and a value registered twice just repoints byValue.
     * There is no frozen state, whereas Minecraft rejects duplicate values and any registration
     * after freezing.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byLocation.containsKey(entryKey.m_135782_())) {
            throw new IllegalStateException("Duplicate registration " + entryKey.m_135782_() + " in " + key.m_135782_());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byId.add(holder);
        byLocation.put(entryKey.m_135782_(), holder);
        byKey.put(entryKey, value);
        byValue.put(value, holder);
        return holder;
    }

    public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        byId.forEach(h -> h.tags.clear());
        tags.clear();
        newTags.forEach((tag, members) -> {
            tags.put(tag, List.copyOf(members));
            for (Holder<T> h : members) {
                if (h instanceof Holder.Reference<T> ref) {
                    ref.tags.add(tag);
                }
            }
        });
    }

    /**
     * Each lookup first runs BuiltInRegistries.bootstrap, so the first query loads the vanilla
     * content classes; Minecraft fills its registries in its own bootstrap.
     */
    public ResourceLocation m_7981_(T value) {
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? null : h.m_205785_().m_135782_();
    }

    public T m_7745_(ResourceLocation id) {
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> h = id == null ? null : byLocation.get(id);
        return h == null ? null : h.m_203334_();
    }

    public boolean m_7804_(ResourceLocation id) {
        BuiltInRegistries.bootstrap();
        return byLocation.containsKey(id);
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        BuiltInRegistries.bootstrap();
        return Optional.ofNullable(byLocation.get(entryKey.m_135782_()));
    }

    public Holder<T> m_263177_(T value) {
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.m_205709_(value);
    }

    public Iterable<Holder<T>> m_206058_(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    public Iterator<T> iterator() {
        BuiltInRegistries.bootstrap();
        return byId.stream().map(Holder.Reference::m_203334_).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
