// Stand-in for Minecraft 1.20.1's PathPackResources (only what gabeupsp uses).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final String name;
    private final Path root;

    public PathPackResources(String name, Path root) {
        this.name = name;
        this.root = root;
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        Path dir = root.resolve(type.m_10305_());
        if (!Files.isDirectory(dir)) return namespaces;
        try (Stream<Path> children = Files.list(dir)) {
            children.filter(Files::isDirectory).forEach(p -> {
                String ns = p.getFileName().toString().replace("/", "");
                if (ResourceLocation.isValidNamespace(ns)) namespaces.add(ns);
            });
        } catch (IOException ignored) {
        }
        return namespaces;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation id) {
        // Resolves the id path as it stands; Minecraft splits it on "/" and returns null when a
        // segment such as ".." is invalid.
        Path file = root.resolve(type.m_10305_()).resolve(id.m_135827_()).resolve(id.m_135815_());
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, BiConsumer<ResourceLocation, IoSupplier<InputStream>> output) {
        Path nsDir = root.resolve(type.m_10305_()).resolve(namespace);
        Path dir = nsDir.resolve(path);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                String rel = nsDir.relativize(file).toString().replace('\\', '/');
                if (ResourceLocation.isValidPath(rel)) output.accept(new ResourceLocation(namespace, rel), () -> Files.newInputStream(file));
            });
        } catch (IOException ignored) {
        }
    }

    @Override
    public void close() {
    }
}
