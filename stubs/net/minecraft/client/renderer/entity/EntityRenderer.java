// Stand-in for Minecraft 1.20.1's EntityRenderer (only what gabeupsp uses).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    /**
     * The context is ignored, whereas Minecraft keeps its dispatcher and font.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_(), this, poseStack, buffer, packedLight, partialTick);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DENY && (event.getResult() == Event.Result.ALLOW || m_6512_(entity))) {
            m_7649_(entity, event.getContent(), poseStack, buffer, packedLight);
        }
    }

    protected boolean m_6512_(T entity) {
        return entity.m_8077_();
    }

    /**
     * Empty body, so no name tag is drawn, unlike Minecraft, which renders the name above the
     * entity.
     */
    protected void m_7649_(T entity, Component displayName, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }
}
