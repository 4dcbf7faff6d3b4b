// Stand-in for Curios's CuriosHelper (only what gabeupsp uses).
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

final class CuriosHelper implements ICuriosHelper {
    /**
     * Equipped curios live only in this in-memory map keyed by entity and filled by
     * setEquippedCurio. Slots grow to any index. Curios reads them from the entity's curios
     * inventory.
     */
    private final Map<LivingEntity, Map<String, List<ItemStack>>> slots = new WeakHashMap<>();

    @Override
    public synchronized Optional<SlotResult> findEquippedCurio(Item item, LivingEntity livingEntity) {
        Map<String, List<ItemStack>> equipped = slots.get(livingEntity);
        if (equipped == null) {
            return Optional.empty();
        }
        for (Map.Entry<String, List<ItemStack>> slot : equipped.entrySet()) {
            List<ItemStack> stacks = slot.getValue();
            for (int i = 0; i < stacks.size(); i++) {
                ItemStack stack = stacks.get(i);
                if (!stack.m_41619_() && stack.m_41720_() == item) {
                    return Optional.of(new SlotResult(slot.getKey(), i, stack));
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public synchronized void setEquippedCurio(LivingEntity livingEntity, String identifier, int index, ItemStack stack) {
        List<ItemStack> stacks = slots.computeIfAbsent(livingEntity, e -> new LinkedHashMap<>())
                .computeIfAbsent(identifier, id -> new ArrayList<>());
        while (stacks.size() <= index) {
            stacks.add(ItemStack.f_41583_);
        }
        stacks.set(index, stack);
    }
}
