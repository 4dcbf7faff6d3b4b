// Stand-in for Minecraft 1.20.1's EnumProperty (only what gabeupsp uses).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    public Collection<T> m_6908_() {
        return values;
    }

    /**
     * Lower-cases toString(); Minecraft uses the enum's serialized name.
     */
    public String m_6940_(T value) {
        return value.toString().toLowerCase(Locale.ROOT);
    }
}
