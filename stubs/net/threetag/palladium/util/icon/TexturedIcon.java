// Stand-in for Palladium 2's TexturedIcon (only what gabeupsp uses).
package net.threetag.palladium.util.icon;

import net.minecraft.resources.ResourceLocation;

public class TexturedIcon implements IIcon {
    public final ResourceLocation texture;

    public TexturedIcon(ResourceLocation texture) {
        this.texture = texture;
    }

    @Override
    public String toId() {
        return this.texture.toString();
    }
}
