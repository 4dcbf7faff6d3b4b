// Stand-in for Minecraft 1.20.1's FeatureFlagSet (only what gabeupsp uses).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
