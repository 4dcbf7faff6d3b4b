// Stand-in for Minecraft 1.20.1's StructureTemplateManager (only what gabeupsp uses).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class StructureTemplateManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, Optional<StructureTemplate>> structures = new HashMap<>();

    public StructureTemplateManager(ResourceManager resources) {
        this.resources = resources;
    }

    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return structures.computeIfAbsent(id, this::load);
    }

    /**
     * Looks only in resources, as .nbt and then a .json fallback that Minecraft lacks; Minecraft
     * also checks the world's generated folder and data-fixes the tag.
     */
    private Optional<StructureTemplate> load(ResourceLocation id) {
        ResourceLocation nbtFile = new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".nbt");
        ResourceLocation jsonFile = new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".json");
        try {
            Optional<Resource> nbt = resources.getResource(nbtFile);
            if (nbt.isPresent()) {
                try (InputStream in = nbt.get().open()) {
                    return Optional.of(create(NbtIo.m_128939_(in)));
                }
            }
            Optional<Resource> json = resources.getResource(jsonFile);
            if (json.isPresent()) {
                try (Reader reader = new InputStreamReader(json.get().open(), StandardCharsets.UTF_8)) {
                    return Optional.of(create((CompoundTag) toTag(JsonParser.parseReader(reader))));
                }
            }
        } catch (IOException | RuntimeException e) {
            // Read failures throw here, whereas Minecraft logs them and caches an empty result for
            // the id.
            throw new IllegalStateException("Couldn't load structure " + id, e);
        }
        return Optional.empty();
    }

    private static StructureTemplate create(CompoundTag tag) {
        StructureTemplate template = new StructureTemplate();
        template.m_74638_(tag);
        return template;
    }

    private static Tag toTag(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(e -> tag.m_128365_(e.getKey(), toTag(e.getValue())));
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(toTag(e)));
            return list;
        }
        var primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            double d = primitive.getAsDouble();
            return d == Math.rint(d) ? IntTag.m_128679_((int) d) : DoubleTag.m_128500_(d);
        }
        if (primitive.isBoolean()) {
            return IntTag.m_128679_(primitive.getAsBoolean() ? 1 : 0);
        }
        return StringTag.m_129297_(primitive.getAsString());
    }
}
