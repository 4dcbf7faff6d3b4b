/*
 * Shared bench menu that puts the player's 36 inventory slots first, then one slot per coordinate
 * pair from the block entity's item handler. The last pair is an output slot whose m_5857_ always
 * returns false. Two data values, progress at index 0 and its maximum at index 1, feed isCrafting
 * and getScaledProgress, and m_7648_ moves stacks between the player index range and the bench
 * index range.
 */
package net.zalmevel.gabeupsp.forge.screen;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

public abstract class BenchMenu extends AbstractContainerMenu {
    private static final int PLAYER_SLOT_COUNT = 36;

    private final BlockEntity blockEntity;
    private final Level level;
    private final ContainerData data;
    private final Block block;
    private final int benchSlotEnd;

    protected BenchMenu(MenuType<?> type, int containerId, Inventory inventory, BlockEntity entity, ContainerData data,
            Block block, int... slotPositions) {
        super(type, containerId);
        this.blockEntity = entity;
        this.level = inventory.f_35978_.m_9236_();
        this.data = data;
        this.block = block;
        // Slot indices run 0 to 35 for the player, then the bench slots follow; with six
        // coordinate values (three slots) this is 39, one past the last bench index 38.
        this.benchSlotEnd = PLAYER_SLOT_COUNT + slotPositions.length / 2;

        addPlayerInventory(inventory);

        if (entity != null) {
            entity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                // Handler slots follow pair order, so the output is the last handler slot; for
                // example ten values give inputs 0 to 3 and output 4.
                int outputSlot = slotPositions.length / 2 - 1;
                for (int slot = 0; slot < outputSlot; slot++) {
                    this.m_38897_(new SlotItemHandler(handler, slot, slotPositions[slot * 2], slotPositions[slot * 2 + 1]));
                }
                this.m_38897_(new SlotItemHandler(handler, outputSlot, slotPositions[outputSlot * 2], slotPositions[outputSlot * 2 + 1]) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return false;
                    }
                });
            });
        }

        this.m_38884_(data);
    }

    public boolean isCrafting() {
        return this.data.m_6413_(0) > 0;
    }

    public int getScaledProgress(int width) {
        int progress = this.data.m_6413_(0);
        int maxProgress = this.data.m_6413_(1);
        // A zero in either value gives 0, which also avoids dividing by zero; for example progress
        // 30 of 120 on a bar 26 wide gives 30 * 26 / 120 = 6.
        return maxProgress != 0 && progress != 0 ? progress * width / maxProgress : 0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (sourceSlot == null || !sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyOfSourceStack = sourceStack.m_41777_();

        // Indices below 36 are player slots and are passed with the bench range, and bench indices
        // are passed with the player range; any other index returns the empty stack.
        if (index < PLAYER_SLOT_COUNT) {
            if (!this.m_38903_(sourceStack, PLAYER_SLOT_COUNT, this.benchSlotEnd - 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index < this.benchSlotEnd) {
            if (!this.m_38903_(sourceStack, 0, PLAYER_SLOT_COUNT, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }

        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        sourceSlot.m_142406_(player, sourceStack);
        return copyOfSourceStack;
    }

    @Override
    public boolean m_6875_(Player player) {
        if (this.blockEntity == null) {
            return false;
        }
        return m_38889_(ContainerLevelAccess.m_39289_(this.level, this.blockEntity.m_58899_()), player, this.block);
    }

    private void addPlayerInventory(Inventory inventory) {
        // Rows hold inventory indices 9 to 35 at y 84, 102 and 120, then the hotbar holds 0 to 8
        // at y 142, all 18 pixels apart from x 8; for example row 1, column 2 is index 20 at (44,
        // 102).
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }
}
