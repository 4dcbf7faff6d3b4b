// Stand-in for Minecraft 1.20.1's TagLoader: binds the tags of every registry from data (only what gabeupsp uses).
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TagLoader {
    /**
     * In this stub, damage-type tags start from this fixed list rather than from Minecraft's own
     * data pack; data files append to them unless they set replace.
     */
    private static final Map<String, List<String>> VANILLA_DAMAGE_TYPE_TAGS = Map.of(
            "is_fire", List.of("in_fire", "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball"),
            "is_projectile", List.of("arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown"),
            "is_explosion", List.of("fireworks", "explosion", "player_explosion", "bad_respawn_point"),
            "is_freezing", List.of("freeze"),
            "bypasses_invulnerability", List.of("fell_out_of_world", "generic_kill"),
            "bypasses_armor", List.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither",
                    "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic",
                    "fell_out_of_world", "generic_kill", "sonic_boom", "outside_border"));

    private TagLoader() {
    }

    public static void loadAll(ResourceManager resources) {
        for (Registry<?> registry : VanillaRegistries.registries()) {
            load(registry, resources);
        }
    }

    public static String tagDirectory(ResourceKey<? extends Registry<?>> registry) {
        String path = registry.m_135782_().m_135815_();
        return switch (path) {
            case "block", "item", "entity_type", "fluid", "game_event" -> "tags/" + path + "s";
            default -> "tags/" + path;
        };
    }

    private static <T> void load(Registry<T> registry, ResourceManager resources) {
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        if (registry.m_123023_().m_135782_().equals(Registries.f_268580_.m_135782_())) {
            VANILLA_DAMAGE_TYPE_TAGS.forEach((name, members) -> raw.put(new ResourceLocation(name), new ArrayList<>(members)));
        }
        String dir = tagDirectory(registry.m_123023_());
        for (PackResources pack : resources.listPacks()) {
            for (String namespace : pack.m_5698_(PackType.SERVER_DATA)) {
                pack.m_8031_(PackType.SERVER_DATA, namespace, dir, (file, supplier) -> {
                    String path = file.m_135815_();
                    if (!path.endsWith(".json")) {
                        return;
                    }
                    ResourceLocation tagId = new ResourceLocation(file.m_135827_(),
                            path.substring(dir.length() + 1, path.length() - ".json".length()));
                    try (Reader reader = new InputStreamReader(supplier.m_247737_(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        List<String> members = raw.computeIfAbsent(tagId, k -> new ArrayList<>());
                        if (json.has("replace") && json.get("replace").getAsBoolean()) {
                            members.clear();
                        }
                        for (JsonElement e : json.getAsJsonArray("values")) {
                            members.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                        }
                    } catch (IOException | RuntimeException e) {
                        throw new IllegalStateException("Couldn't read tag " + tagId + " from " + file, e);
                    }
                });
            }
        }
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        for (ResourceLocation tagId : raw.keySet()) {
            Set<Holder<T>> members = new LinkedHashSet<>();
            resolve(registry, raw, tagId, members, new HashSet<>());
            bound.put(TagKey.m_203882_(registry.m_123023_(), tagId), new ArrayList<>(members));
        }
        registry.bindTags(bound);
    }

    /**
     * In this stub, entries that resolve to no registered element or tag are dropped silently, and
     * an object entry's required flag is never read, whereas Minecraft fails the tag when a
     * required reference is missing.
     */
    private static <T> void resolve(Registry<T> registry, Map<ResourceLocation, List<String>> raw, ResourceLocation tagId,
                                    Set<Holder<T>> out, Set<ResourceLocation> visiting) {
        if (!visiting.add(tagId)) {
            return;
        }
        for (String entry : raw.getOrDefault(tagId, List.of())) {
            if (entry.startsWith("#")) {
                resolve(registry, raw, new ResourceLocation(entry.substring(1)), out, visiting);
            } else {
                registry.m_203636_(ResourceKey.m_135785_(registry.m_123023_(), new ResourceLocation(entry))).ifPresent(out::add);
            }
        }
    }
}
