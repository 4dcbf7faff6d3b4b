/*
 * GeckoLib renderer that draws GladiatorEntity through a new GladiatorModel and sets the inherited
 * f_114477_ field to 0.5.
 */
package net.zalmevel.gabeupsp.forge.client.renderer;

import net.zalmevel.gabeupsp.forge.client.model.GladiatorModel;
import net.zalmevel.gabeupsp.forge.entity.custom.GladiatorEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GladiatorRenderer extends GeoEntityRenderer<GladiatorEntity> {
    public GladiatorRenderer(EntityRendererProvider.Context context) {
        super(context, new GladiatorModel());
        this.f_114477_ = 0.5F;
    }
}
