// Stand-in for Curios's SlotResult (only what gabeupsp uses).
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(String identifier, int index, ItemStack stack) {
}
