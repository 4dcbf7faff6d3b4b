// Stand-in for Palladium 2's ResourceLocationListProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationListProperty extends PalladiumProperty<List<ResourceLocation>> {
    public ResourceLocationListProperty(String key) {
        super(key);
    }

    @Override
    public List<ResourceLocation> fromJSON(JsonElement json) {
        List<ResourceLocation> list = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(new ResourceLocation(element.getAsString()));
            }
        } else {
            list.add(new ResourceLocation(json.getAsString()));
        }
        return list;
    }

    @Override
    public Tag toNBT(List<ResourceLocation> value) {
        ListTag list = new ListTag();
        for (ResourceLocation id : value) {
            list.add(StringTag.m_129297_(id.toString()));
        }
        return list;
    }

    @Override
    public List<ResourceLocation> fromNBT(Tag tag, List<ResourceLocation> defaultValue) {
        if (!(tag instanceof ListTag listTag)) {
            return defaultValue;
        }
        List<ResourceLocation> list = new ArrayList<>();
        for (Tag element : listTag) {
            list.add(new ResourceLocation(element.m_7916_()));
        }
        return list;
    }
}
