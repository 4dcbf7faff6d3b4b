// Stand-in for Forge 47's ModLoadingContext (only what gabeupsp uses).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeNamespace = "minecraft";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    void setActiveNamespace(String namespace) {
        activeNamespace = namespace;
    }

    public List<ModConfig> configs() {
        return configs;
    }

    /**
     * Configs only collect in this list here; Forge hands each one to the active mod container.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        configs.add(new ModConfig(type, spec, activeNamespace));
    }
}
