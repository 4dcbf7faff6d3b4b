/*
 * Draws a separate ears model over the warrior, textured from one fixed image, each time the
 * parent renderer runs its layers. Before drawing, it copies the parent body model's state into
 * the ears model. It then runs the ears model's preparation and animation with the same limb, age
 * and head values, so the ears follow the body's pose.
 */
package net.zalmevel.gabeupsp.forge.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.zalmevel.gabeupsp.forge.client.model.StrontianWarriorEarsModel;
import net.zalmevel.gabeupsp.forge.entity.custom.StrontianWarriorEntity;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public class StrontianWarriorEarsLayer extends RenderLayer<StrontianWarriorEntity, PlayerModel<StrontianWarriorEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("gabeupsp", "textures/models/strontian_ears.png");

    /**
     * The renderer bakes this from the ears layer location and passes it in. One instance serves
     * every warrior this renderer draws, so its pose is overwritten on each call.
     */
    private final StrontianWarriorEarsModel earsModel;

    public StrontianWarriorEarsLayer(RenderLayerParent<StrontianWarriorEntity, PlayerModel<StrontianWarriorEntity>> parent,
                                     StrontianWarriorEarsModel earsModel) {
        super(parent);
        this.earsModel = earsModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        StrontianWarriorEntity entity, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The parent's properties are copied first and the ears animated second. This order keeps
        // the ears aligned with the body, and the later calls can override what was copied.
        this.m_117386_().m_102872_(this.earsModel);
        this.earsModel.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
        this.earsModel.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        // The overlay is computed with a zero white-flash amount, and the four 1.0F values give an
        // untinted, fully opaque colour.
        this.earsModel.m_7695_(poseStack, consumer, packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
