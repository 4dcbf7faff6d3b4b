// Stand-in for Minecraft 1.20.1's FolderRepositorySource (only what gabeupsp uses).
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;

public class FolderRepositorySource implements RepositorySource {
    private final Path folder;
    private final PackSource packSource;

    /**
     * packType is ignored in this stub.
     */
    public FolderRepositorySource(Path folder, PackType packType, PackSource packSource) {
        this.folder = folder;
        this.packSource = packSource;
    }

    @Override
    public void m_7686_(Consumer<Pack> consumer) {
        if (!Files.isDirectory(folder)) return;
        try (Stream<Path> children = Files.list(folder)) {
            children.sorted().forEach(child -> {
                String id = "file/" + child.getFileName();
                Path root = child;
                if (Files.isRegularFile(child) && child.toString().endsWith(".zip")) {
                    try {
                        FileSystem fs = FileSystems.newFileSystem(URI.create("jar:" + child.toUri()), Map.of());
                        root = fs.getPath("/");
                    } catch (IOException e) {
                        return;
                    }
                }
                if (!Files.isDirectory(root) || !Files.isRegularFile(root.resolve("pack.mcmeta"))) return;
                Path packRoot = root;
                consumer.accept(new Pack(id, packSource, () -> new PathPackResources(id, packRoot)));
            });
        } catch (IOException ignored) {
        }
    }
}
