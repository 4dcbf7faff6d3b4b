// Stand-in for Minecraft 1.20.1's ModelPart (only what gabeupsp uses).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    private final Map<String, ModelPart> children;

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }

    /**
     * The cube list is dropped, whereas Minecraft's ModelPart keeps it for drawing.
     */
    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.children = children;
    }

    public void m_171322_(PartPose pose) {
        this.f_104200_ = pose.f_171405_;
        this.f_104201_ = pose.f_171406_;
        this.f_104202_ = pose.f_171407_;
        this.f_104203_ = pose.f_171408_;
        this.f_104204_ = pose.f_171409_;
        this.f_104205_ = pose.f_171410_;
    }

    public void m_104315_(ModelPart other) {
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
    }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /**
     * Empty body, so nothing is drawn, whereas Minecraft emits this part's cubes and children to
     * the consumer.
     */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
    }
}
