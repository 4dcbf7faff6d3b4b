/*
 * GeckoLib renderer that draws WarpathEntity through a new WarpathModel and sets the inherited
 * f_114477_ field to 0.5.
 */
package net.zalmevel.gabeupsp.forge.client.renderer;

import net.zalmevel.gabeupsp.forge.client.model.WarpathModel;
import net.zalmevel.gabeupsp.forge.entity.custom.WarpathEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WarpathRenderer extends GeoEntityRenderer<WarpathEntity> {
    public WarpathRenderer(EntityRendererProvider.Context context) {
        super(context, new WarpathModel());
        this.f_114477_ = 0.5F;
    }
}
