// Stand-in for PlayerAnimator's PlayerAnimationRegistry (only what gabeupsp uses).
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationRegistry {
    private static Map<ResourceLocation, KeyframeAnimation> animations;

    private PlayerAnimationRegistry() {
    }

    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        return getAnimations().get(id);
    }

    public static synchronized Map<ResourceLocation, KeyframeAnimation> getAnimations() {
        if (animations == null) animations = Collections.unmodifiableMap(load());
        return animations;
    }

    /**
     * Scans every classpath assets root directly; PlayerAnimator instead loads player_animation
     * files through Minecraft's resource reload.
     */
    private static Map<ResourceLocation, KeyframeAnimation> load() {
        Map<ResourceLocation, KeyframeAnimation> found = new HashMap<>();
        try {
            for (URL root : Collections.list(PlayerAnimationRegistry.class.getClassLoader().getResources("assets"))) {
                if (root.getProtocol().equals("file")) {
                    Path assets = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(assets)) {
                        for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                            String rel = assets.relativize(file).toString().replace(java.io.File.separatorChar, '/');
                            try (InputStream in = Files.newInputStream(file)) {
                                read(rel, in, found);
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            String name = entry.getName();
                            if (name.startsWith("assets/") && name.endsWith(".json")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    read(name.substring("assets/".length()), in, found);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void read(String relativePath, InputStream in, Map<ResourceLocation, KeyframeAnimation> found) throws IOException {
        List<String> parts = List.of(relativePath.split("/"));
        if (parts.size() < 3 || !parts.get(1).equals("player_animation")) return;
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject emote = json.getAsJsonObject("emote");
        if (emote == null) return;
        String fileName = parts.get(parts.size() - 1);
        String name = json.has("name") ? json.get("name").getAsString() : fileName.substring(0, fileName.length() - 5);
        int begin = intOf(emote, "beginTick", 0);
        int end = intOf(emote, "endTick", begin + 1);
        int stop = intOf(emote, "stopTick", end);
        JsonElement loop = emote.get("isLoop");
        boolean isLoop = loop != null && Boolean.parseBoolean(loop.getAsString());
        // Keeps only these timing and loop fields; PlayerAnimator also deserializes the emote's
        // full keyframe data.
        KeyframeAnimation animation = new KeyframeAnimation(begin, end, stop, isLoop, intOf(emote, "returnTick", 0));
        found.put(new ResourceLocation(parts.get(0), name.toLowerCase(Locale.ROOT).replace(' ', '_')), animation);
    }

    private static int intOf(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }
}
