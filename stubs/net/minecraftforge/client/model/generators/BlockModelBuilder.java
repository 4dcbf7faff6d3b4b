// Stand-in for Forge 47's BlockModelBuilder (only what gabeupsp uses).
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class BlockModelBuilder extends ModelFile {
    private final ResourceLocation parent;
    private final Map<String, ResourceLocation> textures = new LinkedHashMap<>();

    BlockModelBuilder(ResourceLocation location, ResourceLocation parent) {
        super(location);
        this.parent = parent;
    }

    public BlockModelBuilder texture(String key, ResourceLocation texture) {
        textures.put(key, texture);
        return this;
    }

    /**
     * Writes only parent and textures, and it writes textures even when empty, which Forge's
     * builder leaves out.
     */
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("parent", parent.toString());
        JsonObject tex = new JsonObject();
        textures.forEach((k, v) -> tex.addProperty(k, v.toString()));
        json.add("textures", tex);
        return json;
    }
}
