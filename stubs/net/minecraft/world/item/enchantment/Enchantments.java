// Stand-in for Minecraft 1.20.1's Enchantments (only what gabeupsp uses).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final Enchantment f_44982_ = register("looting");
    public static final Enchantment f_44985_ = register("silk_touch");

    private Enchantments() {
    }

    private static Enchantment register(String name) {
        return Registry.m_122961_(BuiltInRegistries.f_256876_, new ResourceLocation(name), new Enchantment() {
        });
    }
}
