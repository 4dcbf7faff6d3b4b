// Stand-in for Forge 47's RenderNameTagEvent (only what gabeupsp uses).
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

@Event.HasResult
public class RenderNameTagEvent extends Event {
    private final Entity entity;
    private Component nameplateContent;

    /**
     * Keeps only entity and content, while Forge's event also returns renderer, pose stack,
     * buffers, light and original content.
     */
    public RenderNameTagEvent(Entity entity, Component content, EntityRenderer<?> entityRenderer, PoseStack poseStack,
                              MultiBufferSource multiBufferSource, int packedLight, float partialTick) {
        this.entity = entity;
        this.nameplateContent = content;
    }

    public Entity getEntity() {
        return entity;
    }

    public Component getContent() {
        return nameplateContent;
    }

    public void setContent(Component contents) {
        this.nameplateContent = contents;
    }
}
