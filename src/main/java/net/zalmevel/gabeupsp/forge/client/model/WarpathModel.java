package net.zalmevel.gabeupsp.forge.client.model;

import net.zalmevel.gabeupsp.forge.entity.custom.WarpathEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the warpath. The animatable argument is never read, so every instance shares
 * the same geometry, texture and animation.
 */
public class WarpathModel extends GeoModel<WarpathEntity> {
    // Caminho para o modelo .geo.json que você colocou em assets/gabeupsp/geo/
    private static final ResourceLocation MODEL =
            new ResourceLocation("gabeupsp", "geo/warpath_model.geo.json");

    // Caminho para a textura .png que você colocou em assets/gabeupsp/textures/entity/
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("gabeupsp", "textures/entity/warpath_model_skin.png");

    // Caminho para a animação .animation.json que você colocou em assets/gabeupsp/animations/
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("gabeupsp", "animations/warpath_model.animation.json");

    /**
     * Changing any of these paths requires the matching asset file to exist under that name.
     */
    @Override
    public ResourceLocation getModelResource(WarpathEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(WarpathEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(WarpathEntity animatable) {
        return ANIMATION;
    }
}
