// Stand-in for Minecraft 1.20.1's AttributeInstance (only what gabeupsp uses).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    public void m_22100_(double value) {
        if (value != baseValue) {
            baseValue = value;
            onDirty.accept(this);
        }
    }

    public List<AttributeModifier> m_22104_(AttributeModifier.Operation operation) {
        return modifiers.values().stream().filter(m -> m.m_22217_() == operation).toList();
    }

    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    private void add(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        onDirty.accept(this);
    }

    public void m_22125_(AttributeModifier modifier) {
        add(modifier);
        permanent.add(modifier.m_22209_());
    }

    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    public void m_22120_(UUID id) {
        if (modifiers.remove(id) != null) {
            permanent.remove(id);
            onDirty.accept(this);
        }
    }

    /**
     * The value is recomputed on every call here; Minecraft caches it until the instance is marked
     * dirty, giving the same result.
     */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.ADDITION)) {
            base += m.m_22218_();
        }
        double value = base;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) {
            value += base * m.m_22218_();
        }
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) {
            value *= 1.0 + m.m_22218_();
        }
        return attribute.m_6740_(value);
    }

    public void m_22102_(AttributeInstance other) {
        this.baseValue = other.baseValue;
        modifiers.clear();
        permanent.clear();
        modifiers.putAll(other.modifiers);
        permanent.addAll(other.permanent);
        onDirty.accept(this);
    }

    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", BuiltInRegistries.f_256951_.m_7981_(attribute).toString());
        tag.m_128347_("Base", baseValue);
        ListTag list = new ListTag();
        for (UUID id : permanent) {
            list.add(modifiers.get(id).m_22219_());
        }
        if (!list.isEmpty()) {
            tag.m_128365_("Modifiers", list);
        }
        return tag;
    }

    public void m_22113_(CompoundTag tag) {
        this.baseValue = tag.m_128459_("Base");
        if (tag.m_128425_("Modifiers", Tag.TAG_COMPOUND)) {
            ListTag list = tag.m_128437_("Modifiers", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                AttributeModifier modifier = AttributeModifier.m_22212_(list.m_128728_(i));
                modifiers.put(modifier.m_22209_(), modifier);
                permanent.add(modifier.m_22209_());
            }
        }
        onDirty.accept(this);
    }
}
