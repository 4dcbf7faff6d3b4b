/*
 * GeckoLib renderer that draws ThunderbirdEntity through a new ThunderbirdModel and sets the
 * inherited f_114477_ field to 0.5.
 */
package net.zalmevel.gabeupsp.forge.client.renderer;

import net.zalmevel.gabeupsp.forge.client.model.ThunderbirdModel;
import net.zalmevel.gabeupsp.forge.entity.custom.ThunderbirdEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ThunderbirdRenderer extends GeoEntityRenderer<ThunderbirdEntity> {
    public ThunderbirdRenderer(EntityRendererProvider.Context context) {
        super(context, new ThunderbirdModel());
        this.f_114477_ = 0.5F;
    }
}
