// Stand-in for Minecraft 1.20.1's PackResources (only what gabeupsp uses).
package net.minecraft.server.packs;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    Set<String> m_5698_(PackType type);

    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation id);

    void m_8031_(PackType type, String namespace, String path, BiConsumer<ResourceLocation, IoSupplier<InputStream>> output);

    @Override
    void close();

    /**
     * This method is not in Minecraft's PackResources; it turns each classpath directory or jar
     * that holds a data or assets folder into one pack.
     */
    static List<PackResources> classpathPacks() {
        Set<Path> roots = new LinkedHashSet<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = PackResources.class.getClassLoader();
        for (String marker : new String[]{"data", "assets", "pack.mcmeta", "META-INF/mods.toml"}) {
            try {
                Enumeration<URL> urls = loader.getResources(marker);
                for (URL url : Collections.list(urls)) {
                    Path root = rootOf(url, marker);
                    if (root != null) roots.add(root);
                }
            } catch (Exception ignored) {
            }
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path p = Paths.get(entry).toAbsolutePath().normalize();
            if (Files.isDirectory(p)) roots.add(p);
            else if (entry.endsWith(".jar") && Files.isRegularFile(p)) {
                Path root = jarRoot(p.toUri());
                if (root != null) roots.add(root);
            }
        }
        List<PackResources> packs = new ArrayList<>();
        for (Path root : roots) {
            if (Files.isDirectory(root.resolve("data")) || Files.isDirectory(root.resolve("assets"))) {
                packs.add(new PathPackResources(root.toUri().toString(), root));
            }
        }
        return packs;
    }

    private static Path rootOf(URL url, String marker) throws Exception {
        if ("file".equals(url.getProtocol())) {
            Path p = Paths.get(url.toURI());
            for (int i = marker.split("/").length; i > 0; i--) p = p.getParent();
            return p.toAbsolutePath().normalize();
        }
        if ("jar".equals(url.getProtocol())) {
            String s = url.toString();
            int bang = s.indexOf("!/");
            return jarRoot(new URI(s.substring(4, bang)));
        }
        return null;
    }

    private static Path jarRoot(URI jarFile) {
        try {
            URI uri = URI.create("jar:" + jarFile);
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(uri, java.util.Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(uri);
            }
            return fs.getPath("/");
        } catch (Exception e) {
            return null;
        }
    }
}
