// Stand-in for Forge 47's ModelFile (only what gabeupsp uses).
package net.minecraftforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public abstract class ModelFile {
    private final ResourceLocation location;

    protected ModelFile(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public static class ExistingModelFile extends ModelFile {
        /**
         * Takes no file helper, so unlike Forge's class it never checks that the model exists.
         */
        public ExistingModelFile(ResourceLocation location) {
            super(location);
        }
    }
}
