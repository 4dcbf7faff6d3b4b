/*
 * Supplies a GeckoLib GeoModel for BlobEntity that returns fixed model, texture and animation
 * locations in the gabeupsp namespace, whatever entity is passed.
 */
package net.zalmevel.gabeupsp.forge.client.model;

import net.zalmevel.gabeupsp.forge.entity.custom.BlobEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BlobModel extends GeoModel<BlobEntity> {
    private static final ResourceLocation MODEL =
            new ResourceLocation("gabeupsp", "geo/blob_model.geo.json");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("gabeupsp", "textures/entity/blob_model_skin.png");

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("gabeupsp", "animations/blob_model.animation.json");

    /**
     * Each getter returns a shared constant, so every BlobEntity renders with the same geometry,
     * skin and animations.
     */
    @Override
    public ResourceLocation getModelResource(BlobEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(BlobEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BlobEntity animatable) {
        return ANIMATION;
    }
}
