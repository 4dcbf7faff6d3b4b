// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (only what gabeupsp uses).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final Font font;
    private final EntityModelSet entityModels;
    private Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers;
    private Map<String, EntityRenderer<? extends Player>> playerRenderers;

    public EntityRenderDispatcher(Font font, EntityModelSet entityModels) {
        this.font = font;
        this.entityModels = entityModels;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Renderers are built lazily on the first lookup here, whereas Minecraft builds them when
        // resources reload.
        if (renderers == null) {
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, entityModels, font);
            renderers = EntityRenderers.m_174049_(context);
            playerRenderers = EntityRenderers.m_174051_(context);
        }
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                             PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) throw new IllegalStateException("No renderer registered for " + entity.m_6095_());
        // This stub only translates and delegates, whereas Minecraft also adds the renderer's
        // offset and draws fire, shadows and debug hitboxes.
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, rotationYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
