// Stand-in for Forge 47's BlockModelProvider (only what gabeupsp uses).
package net.minecraftforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.common.data.ExistingFileHelper;

public class BlockModelProvider {
    private final String modid;
    private final ExistingFileHelper existingFileHelper;
    final Map<ResourceLocation, BlockModelBuilder> generatedModels = new LinkedHashMap<>();

    public BlockModelProvider(String modid, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        // Forge prefixes block/ to slashless paths first; this stub checks the path as given.
        if (existingFileHelper.isEnabled() && !existingFileHelper.exists(path, PackType.CLIENT_RESOURCES, ".json", "models")) {
            throw new IllegalStateException("Model at " + path + " does not exist");
        }
        return new ModelFile.ExistingModelFile(path);
    }

    public BlockModelBuilder cubeAll(String name, ResourceLocation texture) {
        ResourceLocation location = name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(modid, "block/" + name);
        BlockModelBuilder builder = new BlockModelBuilder(location, new ResourceLocation("block/cube_all")).texture("all", texture);
        // Repeat names replace the builder; Forge reuses the existing one.
        generatedModels.put(location, builder);
        existingFileHelper.trackGenerated(location, PackType.CLIENT_RESOURCES, ".json", "models");
        return builder;
    }
}
