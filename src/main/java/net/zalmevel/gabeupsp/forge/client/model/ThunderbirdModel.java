package net.zalmevel.gabeupsp.forge.client.model;

import net.zalmevel.gabeupsp.forge.entity.custom.ThunderbirdEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the thunderbird. The animatable argument is never read, so every instance
 * shares the same geometry, texture and animation files.
 */
public class ThunderbirdModel extends GeoModel<ThunderbirdEntity> {
    // Caminho para o modelo .geo.json que você colocou em assets/gabeupsp/geo/
    private static final ResourceLocation MODEL =
            new ResourceLocation("gabeupsp", "geo/thunderbird_model.geo.json");

    // Caminho para a textura .png que você colocou em assets/gabeupsp/textures/entity/
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("gabeupsp", "textures/entity/thunderbird_model_skin.png");

    // Caminho para a animação .animation.json que você colocou em assets/gabeupsp/animations/
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("gabeupsp", "animations/thunderbird_model.animation.json");

    /**
     * Changing any of these paths requires the matching asset file to exist under that name.
     */
    @Override
    public ResourceLocation getModelResource(ThunderbirdEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ThunderbirdEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ThunderbirdEntity animatable) {
        return ANIMATION;
    }
}
