// Stand-in for Minecraft 1.20.1's PreparableReloadListener (only what gabeupsp uses).
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface PreparableReloadListener {
    void m_6213_(ResourceManager resourceManager);
}
