// Stand-in for Minecraft 1.20.1's StateHolder (only what gabeupsp uses).
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O f_61112_;
    private final Map<Property<?>, Comparable<?>> values;
    StateDefinition<O, ?> definition;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.f_61112_ = owner;
        this.values = Map.copyOf(values);
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + f_61112_);
        }
        return property.m_61709_().cast(value);
    }

    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + f_61112_);
        }
        if (!property.m_6908_().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + f_61112_);
        }
        @SuppressWarnings("unchecked")
        S next = (S) definition.with(values, property, value);
        return next;
    }

    @Override
    public String toString() {
        if (values.isEmpty()) {
            return String.valueOf(f_61112_);
        }
        // Prints each value's raw toString, while Minecraft prints it through its property's
        // naming method, so enum values can read differently.
        return f_61112_ + values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + e.getValue())
                .sorted().collect(java.util.stream.Collectors.joining(",", "[", "]"));
    }
}
