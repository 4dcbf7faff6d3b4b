// Stand-in for Forge 47's BlockStateProvider (only what gabeupsp uses).
package net.minecraftforge.client.model.generators;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements net.minecraft.data.DataProvider {
    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider blockModels;
    private final Map<ResourceLocation, JsonObject> blockStates = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(modid, exFileHelper);
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() {
        return blockModels;
    }

    public ResourceLocation modLoc(String name) {
        return new ResourceLocation(modid, name);
    }

    public void simpleBlock(Block block, ModelFile model) {
        JsonObject variants = new JsonObject();
        variants.add("", variant(model, 0));
        putVariants(block, variants);
    }

    public void horizontalBlock(Block block, ModelFile model) {
        JsonObject variants = new JsonObject();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            variants.add("facing=" + dir.m_122433_(), variant(model, ((int) dir.m_122435_() + 180) % 360));
        }
        putVariants(block, variants);
    }

    private static JsonObject variant(ModelFile model, int yRot) {
        JsonObject variant = new JsonObject();
        variant.addProperty("model", model.getLocation().toString());
        if (yRot != 0) {
            variant.addProperty("y", yRot);
        }
        return variant;
    }

    private void putVariants(Block block, JsonObject variants) {
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        blockStates.put(BuiltInRegistries.f_256975_.m_7981_(block), json);
    }

    /**
     * Writes files straight to disk and returns when done, while the real provider writes through
     * a cached output and returns a future.
     */
    @Override
    public void run() throws IOException {
        blockStates.clear();
        blockModels.generatedModels.clear();
        registerStatesAndModels();
        Path assets = output.m_245114_().resolve("assets");
        for (Map.Entry<ResourceLocation, JsonObject> e : blockStates.entrySet()) {
            write(assets.resolve(e.getKey().m_135827_()).resolve("blockstates").resolve(e.getKey().m_135815_() + ".json"), e.getValue());
        }
        for (Map.Entry<ResourceLocation, BlockModelBuilder> e : blockModels.generatedModels.entrySet()) {
            write(assets.resolve(e.getKey().m_135827_()).resolve("models").resolve(e.getKey().m_135815_() + ".json"), e.getValue().toJson());
        }
    }

    private static void write(Path file, JsonObject json) throws IOException {
        Files.createDirectories(file.getParent());
        // Keeps keys in insertion order, while the real provider writes keys in a fixed sorted
        // order.
        Files.writeString(file, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json));
    }
}
