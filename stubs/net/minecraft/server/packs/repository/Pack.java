// Stand-in for Minecraft 1.20.1's Pack (only what gabeupsp uses).
package net.minecraft.server.packs.repository;

import java.util.function.Supplier;
import net.minecraft.server.packs.PackResources;

public class Pack {
    private final String id;
    private final PackSource source;
    private final Supplier<PackResources> resources;

    public Pack(String id, PackSource source, Supplier<PackResources> resources) {
        this.id = id;
        this.source = source;
        this.resources = resources;
    }

    public PackResources m_10445_() {
        return resources.get();
    }
}
