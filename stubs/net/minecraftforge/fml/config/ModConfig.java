// Stand-in for Forge 47's ModConfig (only what gabeupsp uses).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /**
     * Loads and saves once on each call and releases the file at once, with no file watching;
     * Forge keeps a loaded config open and reloads it when the file changes.
     */
    public void load(Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.of(configDir.resolve(getFileName()), TomlFormat.instance())) {
            config.load();
            if (spec.load(config)) {
                config.save();
            }
        }
    }

    @Override
    public String toString() {
        return "ModConfig[" + modId + " " + type + " " + spec + "]";
    }
}
