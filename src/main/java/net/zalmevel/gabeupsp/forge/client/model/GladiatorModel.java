package net.zalmevel.gabeupsp.forge.client.model;

import net.zalmevel.gabeupsp.forge.entity.custom.GladiatorEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the gladiator. The animatable argument is never read, so every instance
 * shares the same geometry, texture and animation files.
 */
public class GladiatorModel extends GeoModel<GladiatorEntity> {
    // Caminho para o modelo .geo.json que você colocou em assets/gabeupsp/geo/
    private static final ResourceLocation MODEL =
            new ResourceLocation("gabeupsp", "geo/gladiator_model.geo.json");

    // Caminho para a textura .png que você colocou em assets/gabeupsp/textures/entity/
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("gabeupsp", "textures/entity/gladiator_model_skin.png");

    // Caminho para a animação .animation.json que você colocou em assets/gabeupsp/animations/
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("gabeupsp", "animations/gladiator_model.animation.json");

    /**
     * Changing any of these paths requires the matching asset file to exist under that name.
     */
    @Override
    public ResourceLocation getModelResource(GladiatorEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GladiatorEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(GladiatorEntity animatable) {
        return ANIMATION;
    }
}
