// Stand-in for Minecraft 1.20.1's MappedRegistry (only what gabeupsp uses).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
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

    public ResourceLocation m_7981_(T value) {
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? null : h.m_205785_().m_135782_();
    }

    public Optional<ResourceKey<T>> m_7854_(T value) {
        BuiltInRegistries.bootstrap();
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::m_205785_);
    }

    public int m_7447_(T value) {
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? -1 : byId.indexOf(h);
    }

    public T m_7745_(ResourceLocation id) {
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> h = id == null ? null : byLocation.get(id);
        return h == null ? null : h.m_203334_();
    }

    public T m_6246_(ResourceKey<T> entryKey) {
        BuiltInRegistries.bootstrap();
        return entryKey == null ? null : byKey.get(entryKey);
    }

    public boolean m_7804_(ResourceLocation id) {
        BuiltInRegistries.bootstrap();
        return byLocation.containsKey(id);
    }

    public Set<ResourceLocation> m_6566_() {
        BuiltInRegistries.bootstrap();
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        BuiltInRegistries.bootstrap();
        return Collections.unmodifiableMap(byKey).entrySet();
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

    public Stream<TagKey<T>> m_203613_() {
        return tags.keySet().stream();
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
