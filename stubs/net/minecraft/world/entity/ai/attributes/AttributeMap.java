// Stand-in for Minecraft 1.20.1's AttributeMap (only what gabeupsp uses).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance m_22146_(Attribute attribute) {
        // The dirty callback does nothing here; in Minecraft it records changed syncable
        // attributes so they are sent to clients.
        return attributes.computeIfAbsent(attribute, a -> supplier.m_22250_(i -> {
        }, a));
    }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22135_() : supplier.m_22245_(attribute);
    }

    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : attributes.values()) {
            list.add(instance.m_22136_());
        }
        return list;
    }

    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            String name = list.m_128728_(i).m_128461_("Name");
            ResourceLocation id = ResourceLocation.m_135820_(name);
            Attribute attribute = id == null ? null : BuiltInRegistries.f_256951_.m_7745_(id);
            AttributeInstance instance = attribute == null ? null : m_22146_(attribute);
            if (instance != null) {
                instance.m_22113_(list.m_128728_(i));
            }
        }
    }
}
