// Stand-in for Minecraft 1.20.1's Inventory (only what gabeupsp uses).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Only the main slots are tried here; Minecraft first tries the selected slot and the
        // offhand slot.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack here = f_35974_.get(i);
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack) && here.m_41613_() < here.m_41741_()) {
                int move = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                here.m_41769_(move);
                stack.m_41774_(move);
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36062_();
            if (free < 0) {
                // A partial add gives false here; Minecraft returns true when any count moved, and
                // in creative clears the stack.
                return false;
            }
            f_35974_.set(free, stack.m_41620_(stack.m_41741_()));
        }
        return true;
    }

    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    private NonNullList<ItemStack> compartmentOf(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return list;
            }
            slot -= list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return slot;
            }
            slot -= list.size();
        }
        return -1;
    }

    public ItemStack m_8020_(int slot) {
        NonNullList<ItemStack> list = compartmentOf(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
    }

    public void m_6836_(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = compartmentOf(slot);
        if (list != null) {
            list.set(indexIn(slot), stack);
        }
    }

    /**
     * Empty here, while Minecraft counts each change.
     */
    public void m_6596_() {
    }

    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                list.set(i, ItemStack.f_41583_);
            }
        }
    }

    public void m_36006_(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) {
            m_6836_(i, other.m_8020_(i));
        }
        f_35977_ = other.f_35977_;
    }

    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < f_35974_.size(); i++) {
            saveSlot(out, i, f_35974_.get(i));
        }
        for (int i = 0; i < f_35975_.size(); i++) {
            saveSlot(out, 100 + i, f_35975_.get(i));
        }
        for (int i = 0; i < f_35976_.size(); i++) {
            saveSlot(out, 150 + i, f_35976_.get(i));
        }
        return out;
    }

    private static void saveSlot(ListTag out, int slot, ItemStack stack) {
        if (!stack.m_41619_()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128344_("Slot", (byte) slot);
            stack.m_41739_(tag);
            out.add(tag);
        }
    }

    public void m_36035_(ListTag in) {
        m_6211_();
        for (int i = 0; i < in.size(); i++) {
            CompoundTag tag = in.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (stack.m_41619_()) {
                continue;
            }
            if (slot < f_35974_.size()) {
                f_35974_.set(slot, stack);
            } else if (slot >= 100 && slot < 100 + f_35975_.size()) {
                f_35975_.set(slot - 100, stack);
            } else if (slot >= 150 && slot < 150 + f_35976_.size()) {
                f_35976_.set(slot - 150, stack);
            }
        }
    }
}
