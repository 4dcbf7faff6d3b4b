// Stand-in for Minecraft 1.20.1's CubeDefinition (only what gabeupsp uses).
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
    private final float x;
    private final float y;
    private final float z;
    private final float width;
    private final float height;
    private final float depth;
    private final CubeDeformation grow;

    CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.grow = grow;
    }

    /**
     * UVs and texture size are ignored here, whereas Minecraft's bake also builds textured faces.
     */
    public ModelPart.Cube m_171455_(int textureWidth, int textureHeight) {
        return new ModelPart.Cube(x - grow.growX, y - grow.growY, z - grow.growZ,
                x + width + grow.growX, y + height + grow.growY, z + depth + grow.growZ);
    }
}
