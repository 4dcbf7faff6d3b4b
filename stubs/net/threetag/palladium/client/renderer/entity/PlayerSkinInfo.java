// Stand-in for Palladium 2's PlayerSkinInfo (only what gabeupsp uses).
package net.threetag.palladium.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkinInfo(ResourceLocation skin, String modelType) {
}
