// Stand-in for Minecraft 1.20.1's PackSource (only what gabeupsp uses).
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource f_10527_ = new PackSource() {
    };
}
