/*
 * GeckoLib model that gives every LizardEntity the same geometry, texture and animation files.
 * After the normal animation pass, it hides or shows the "tail" bone based on hasTail().
 */
package net.zalmevel.gabeupsp.forge.client.model;

import net.zalmevel.gabeupsp.forge.entity.custom.LizardEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class LizardModel extends GeoModel<LizardEntity> {
    private static final ResourceLocation MODEL =
            new ResourceLocation("gabeupsp", "geo/lizard_model.geo.json");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("gabeupsp", "textures/entity/lizard_model_skin.png");

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("gabeupsp", "animations/lizard_model.animation.json");

    private static final String TAIL_BONE = "tail";

    @Override
    public ResourceLocation getModelResource(LizardEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(LizardEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(LizardEntity animatable) {
        return ANIMATION;
    }

    // A sheared lizard shows no tail until it grows back
    @Override
    public void setCustomAnimations(LizardEntity animatable, long instanceId, AnimationState<LizardEntity> animationState) {
        // super runs first, so the hidden flag set below is applied on top of the regular
        // animation processing.
        super.setCustomAnimations(animatable, instanceId, animationState);

        CoreGeoBone tail = this.getAnimationProcessor().getBone(TAIL_BONE);
        // A model without a "tail" bone gets null here and is skipped rather than failing.
        if (tail != null) {
            // Set in both directions on each call, so the tail shows again once hasTail() is true.
            tail.setHidden(!animatable.hasTail());
        }
    }
}
