// Stand-in for Minecraft 1.20.1's Enchantment (only what gabeupsp uses).
package net.minecraft.world.item.enchantment;

public abstract class Enchantment {
    protected Enchantment() {
    }
}
