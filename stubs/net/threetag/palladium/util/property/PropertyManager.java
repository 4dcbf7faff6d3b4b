// Stand-in for Palladium 2's PropertyManager (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class PropertyManager {
    private final Map<PalladiumProperty<?>, Object> values = new LinkedHashMap<>();

    public <T> PropertyManager register(PalladiumProperty<T> property, T value) {
        this.values.put(property, value);
        return this;
    }

    public boolean isRegistered(PalladiumProperty<?> property) {
        return this.values.containsKey(property);
    }

    public <T> T get(PalladiumProperty<T> property) {
        return property.cast(this.values.get(property));
    }

    public <T> void set(PalladiumProperty<T> property, T value) {
        if (!this.values.containsKey(property)) {
            throw new IllegalArgumentException("Property " + property.getKey() + " is not registered");
        }
        this.values.put(property, value);
    }

    public Set<PalladiumProperty<?>> properties() {
        return Collections.unmodifiableSet(this.values.keySet());
    }

    public PalladiumProperty<?> getPropertyByName(String key) {
        for (PalladiumProperty<?> property : this.values.keySet()) {
            if (property.getKey().equals(key)) {
                return property;
            }
        }
        return null;
    }

    public void fromNBT(CompoundTag tag) {
        for (PalladiumProperty<?> property : this.values.keySet()) {
            if (tag.m_128441_(property.getKey())) {
                readValue(property, tag.m_128423_(property.getKey()));
            }
        }
    }

    private <T> void readValue(PalladiumProperty<T> property, Tag tag) {
        this.values.put(property, property.fromNBT(tag, this.get(property)));
    }
}
