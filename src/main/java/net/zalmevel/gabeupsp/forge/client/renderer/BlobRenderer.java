/*
 * GeckoLib renderer that draws BlobEntity through a new BlobModel and sets the inherited f_114477_
 * field to 0.6.
 */
package net.zalmevel.gabeupsp.forge.client.renderer;

import net.zalmevel.gabeupsp.forge.client.model.BlobModel;
import net.zalmevel.gabeupsp.forge.entity.custom.BlobEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BlobRenderer extends GeoEntityRenderer<BlobEntity> {
    public BlobRenderer(EntityRendererProvider.Context context) {
        super(context, new BlobModel());
        this.f_114477_ = 0.6F;
    }
}
