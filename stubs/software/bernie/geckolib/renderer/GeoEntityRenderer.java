// Stand-in for GeckoLib 4's GeoEntityRenderer (only what gabeupsp uses).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float limbSwingAmount = 0.0F;
        float limbSwing = 0.0F;
        if (entity instanceof LivingEntity) {
            // Limb swing is estimated from horizontal speed times 4, capped at 1, rather than read
            // from the entity's walk animation.
            limbSwingAmount = Math.min((float) entity.m_20184_().m_165924_() * 4.0F, 1.0F);
            limbSwing = (entity.f_19797_ + partialTick) * limbSwingAmount;
        }
        boolean isMoving = !(limbSwingAmount > -0.15F && limbSwingAmount < 0.15F);
        model.handleAnimations(entity, entity.m_19879_(), new AnimationState<>(entity, limbSwing, limbSwingAmount, partialTick, isMoving));
        // Only the base entity renderer runs after the animations, so the model itself is never
        // drawn.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
