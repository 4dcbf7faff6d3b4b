// Stand-in for Minecraft 1.20.1's DataGenerator (only what gabeupsp uses).
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.output = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return output;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    /**
     * Runs the providers one by one and synchronously, with no output cache, unlike Minecraft.
     */
    public void m_123917_() throws IOException {
        for (DataProvider provider : providers) {
            provider.run();
        }
    }
}
