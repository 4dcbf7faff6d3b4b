// Stand-in for Minecraft 1.20.1's Language (only what gabeupsp uses).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class Language {
    private static Language instance;
    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    /**
     * The table holds only these hardcoded vanilla strings plus every en_us.json found under any
     * namespace of the classpath packs, not Minecraft's full bundled vanilla file. Later files
     * overwrite earlier keys. A file that fails to parse or holds a non-string value is abandoned
     * silently, keeping the entries read before the failure.
     */
    public static synchronized Language m_128107_() {
        if (instance == null) {
            Map<String, String> table = new HashMap<>();
            table.put("chat.type.admin", "[%s: %s]");
            table.put("multiplayer.player.joined", "%s joined the game");
            table.put("multiplayer.player.left", "%s left the game");
            table.put("commands.gamerule.query", "Gamerule %s is currently set to: %s");
            table.put("commands.gamerule.set", "Gamerule %s is now set to: %s");
            table.put("command.context.here", "<--[HERE]");
            table.put("command.failed", "An unexpected error occurred trying to execute that command");
            table.put("permissions.requires.player", "A player is required to run this command here");
            table.put("permissions.requires.entity", "An entity is required to run this command here");
            table.put("argument.entity.notfound.player", "No player was found");
            table.put("argument.entity.notfound.entity", "No entity was found");
            table.put("argument.player.toomany", "Only one player is allowed, but the provided selector allows more than one");
            table.put("argument.entity.toomany", "Only one entity is allowed, but the provided selector allows more than one");
            table.put("argument.player.entities", "Only players may be affected by this command, but the provided selector includes entities");
            table.put("argument.entity.selector.unknown", "Unknown selector type '%s'");
            table.put("argument.entity.selector.not_allowed", "Selector not allowed");
            table.put("argument.entity.invalid", "Invalid name or UUID");
            table.put("argument.entity.selector.missing", "Missing selector type");
            table.put("argument.entity.options.unknown", "Unknown option '%s'");
            for (PackResources pack : PackResources.classpathPacks()) {
                for (String ns : pack.m_5698_(PackType.CLIENT_RESOURCES)) {
                    IoSupplier<InputStream> supplier = pack.m_214146_(PackType.CLIENT_RESOURCES, new ResourceLocation(ns, "lang/en_us.json"));
                    if (supplier == null) continue;
                    try (InputStream in = supplier.m_247737_()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
                    } catch (Exception ignored) {
                    }
                }
            }
            instance = new Language(table);
        }
        return instance;
    }

    public String m_6834_(String key) {
        return table.getOrDefault(key, key);
    }

    public boolean m_6722_(String key) {
        return table.containsKey(key);
    }
}
