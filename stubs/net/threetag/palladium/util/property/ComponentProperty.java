// Stand-in for Palladium 2's ComponentProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;

public class ComponentProperty extends PalladiumProperty<Component> {
    public ComponentProperty(String key) {
        super(key);
    }

    public static Component parse(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return Component.m_237113_(json.getAsString());
        }
        JsonObject object = json.getAsJsonObject();
        if (object.has("translate")) {
            return Component.m_237115_(object.get("translate").getAsString());
        }
        return Component.m_237113_(object.get("text").getAsString());
    }

    @Override
    public Component fromJSON(JsonElement json) {
        return parse(json);
    }

    @Override
    public Tag toNBT(Component value) {
        return StringTag.m_129297_(value.getString());
    }

    @Override
    public Component fromNBT(Tag tag, Component defaultValue) {
        return tag instanceof StringTag s ? Component.m_237113_(s.m_7916_()) : defaultValue;
    }
}
