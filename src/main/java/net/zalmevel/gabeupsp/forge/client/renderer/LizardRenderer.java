/*
 * GeckoLib renderer that draws LizardEntity through a new LizardModel and sets the inherited
 * f_114477_ field to 0.45.
 */
package net.zalmevel.gabeupsp.forge.client.renderer;

import net.zalmevel.gabeupsp.forge.client.model.LizardModel;
import net.zalmevel.gabeupsp.forge.entity.custom.LizardEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LizardRenderer extends GeoEntityRenderer<LizardEntity> {
    public LizardRenderer(EntityRendererProvider.Context context) {
        super(context, new LizardModel());
        this.f_114477_ = 0.45F;
    }
}
