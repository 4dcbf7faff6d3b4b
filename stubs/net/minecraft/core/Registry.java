// Stand-in for Minecraft 1.20.1's Registry (only what gabeupsp uses).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    ResourceLocation m_7981_(T value);

    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    Holder<T> m_263177_(T value);

    Iterable<Holder<T>> m_206058_(TagKey<T> tag);

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    void bindTags(Map<TagKey<T>, java.util.List<Holder<T>>> tags);

    default Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(m_7745_(id));
    }

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    @SuppressWarnings("unchecked")
    static <T> T m_122961_(Registry<? super T> registry, ResourceLocation id, T value) {
        Registry<T> typed = (Registry<T>) registry;
        return m_194579_(typed, ResourceKey.m_135785_(typed.m_123023_(), id), value);
    }

    static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }
}
