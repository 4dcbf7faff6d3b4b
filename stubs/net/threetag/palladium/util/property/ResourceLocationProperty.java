// Stand-in for Palladium 2's ResourceLocationProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import com.google.gson.JsonElement;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.nbt.Tag;

public class ResourceLocationProperty extends PalladiumProperty<ResourceLocation> {
    public ResourceLocationProperty(String key) {
        super(key);
    }

    @Override
    public ResourceLocation fromJSON(JsonElement json) {
        return new ResourceLocation(json.getAsString());
    }

    @Override
    public Tag toNBT(ResourceLocation value) {
        return StringTag.m_129297_(value.toString());
    }

    @Override
    public ResourceLocation fromNBT(Tag tag, ResourceLocation defaultValue) {
        return tag instanceof StringTag s ? new ResourceLocation(s.m_7916_()) : defaultValue;
    }
}
