// Stand-in for Forge 47's ModConfig (only what gabeupsp uses).
package net.minecraftforge.fml.config;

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

    @Override
    public String toString() {
        return "ModConfig[" + modId + " " + type + " " + spec + "]";
    }
}
