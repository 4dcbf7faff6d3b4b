// Stand-in for Palladium 2's EntityTypeProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import com.google.gson.JsonElement;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class EntityTypeProperty extends PalladiumProperty<EntityType<?>> {
    public EntityTypeProperty(String key) {
        super(key);
    }

    @Override
    public EntityType<?> fromJSON(JsonElement json) {
        return BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(json.getAsString()));
    }

    @Override
    public Tag toNBT(EntityType<?> value) {
        return StringTag.m_129297_(BuiltInRegistries.f_256780_.m_7981_(value).toString());
    }

    @Override
    public EntityType<?> fromNBT(Tag tag, EntityType<?> defaultValue) {
        return tag instanceof StringTag s ? BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(s.m_7916_())) : defaultValue;
    }
}
