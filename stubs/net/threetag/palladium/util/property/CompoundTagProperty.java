// Stand-in for Palladium 2's CompoundTagProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class CompoundTagProperty extends PalladiumProperty<CompoundTag> {
    public CompoundTagProperty(String key) {
        super(key);
    }

    @Override
    public CompoundTag fromJSON(JsonElement json) {
        return (CompoundTag) convert(json);
    }

    private static Tag convert(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                tag.m_128365_(entry.getKey(), convert(entry.getValue()));
            }
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(convert(element));
            }
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return ByteTag.m_128266_((byte) (primitive.getAsBoolean() ? 1 : 0));
        }
        if (primitive.isNumber()) {
            double value = primitive.getAsDouble();
            return value == Math.rint(value) && Math.abs(value) <= Integer.MAX_VALUE ? IntTag.m_128679_((int) value) : DoubleTag.m_128500_(value);
        }
        return StringTag.m_129297_(primitive.getAsString());
    }

    @Override
    public Tag toNBT(CompoundTag value) {
        return value.m_6426_();
    }

    @Override
    public CompoundTag fromNBT(Tag tag, CompoundTag defaultValue) {
        return tag instanceof CompoundTag compound ? compound.m_6426_() : defaultValue;
    }
}
