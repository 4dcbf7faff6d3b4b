// Stand-in for Minecraft 1.20.1's ShaderInstance (only what gabeupsp uses).
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    /**
     * Keeps only the name, while Minecraft's constructor loads and compiles the shader.
     */
    public ShaderInstance(String name) {
        this.name = name;
    }
}
