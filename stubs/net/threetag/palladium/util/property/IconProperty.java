// Stand-in for Palladium 2's IconProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.threetag.palladium.util.icon.IIcon;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.icon.TexturedIcon;

public class IconProperty extends PalladiumProperty<IIcon> {
    public IconProperty(String key) {
        super(key);
    }

    public static IIcon parse(JsonElement json) {
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("texture")) {
                return new TexturedIcon(new ResourceLocation(object.get("texture").getAsString()));
            }
            return fromId(object.get("item").getAsString());
        }
        return fromId(json.getAsString());
    }

    private static IIcon fromId(String id) {
        if (id.endsWith(".png")) {
            return new TexturedIcon(new ResourceLocation(id));
        }
        return new ItemIcon(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)));
    }

    @Override
    public IIcon fromJSON(JsonElement json) {
        return parse(json);
    }

    @Override
    public Tag toNBT(IIcon value) {
        return StringTag.m_129297_(value.toId());
    }

    @Override
    public IIcon fromNBT(Tag tag, IIcon defaultValue) {
        return tag instanceof StringTag s ? fromId(s.m_7916_()) : defaultValue;
    }
}
