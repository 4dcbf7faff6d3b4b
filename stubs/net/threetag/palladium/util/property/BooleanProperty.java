// Stand-in for Palladium 2's BooleanProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import com.google.gson.JsonElement;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

public class BooleanProperty extends PalladiumProperty<Boolean> {
    public BooleanProperty(String key) {
        super(key);
    }

    @Override
    public Boolean fromJSON(JsonElement json) {
        return json.getAsBoolean();
    }

    @Override
    public Tag toNBT(Boolean value) {
        return ByteTag.m_128266_((byte) (value ? 1 : 0));
    }

    @Override
    public Boolean fromNBT(Tag tag, Boolean defaultValue) {
        return tag instanceof NumericTag n ? n.m_7063_() != 0 : defaultValue;
    }
}
