// Stand-in for Minecraft 1.20.1's VertexConsumer (only what gabeupsp uses).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
