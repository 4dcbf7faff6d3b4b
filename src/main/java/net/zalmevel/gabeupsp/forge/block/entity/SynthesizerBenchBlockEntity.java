/*
 * Runs a four-input, one-output synthesis bench. Each call to tick copies the five slots, looks up
 * a matching SynthesizerRecipe, and advances progress toward that recipe's processing time, but
 * only while its output still fits in the output slot. When progress reaches maxProgress, the
 * matched inputs are extracted, the output is added, and progression XP goes to the player
 * recorded by setLastInteractingPlayer. The menu reads and writes progress through a two-value
 * ContainerData, and the inventory, progress, recipe id and player UUID go into the saved tag.
 */
package net.zalmevel.gabeupsp.forge.block.entity;

import java.util.Optional;
import java.util.UUID;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.recipe.SynthesizerRecipe;
import net.zalmevel.gabeupsp.forge.screen.SynthesizerBenchMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SynthesizerBenchBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Slots 0 to 3 take inputs and slot 4 holds output; every copy made in this class takes all
     * SLOT_COUNT slots, output included.
     */
    public static final int SLOT_COUNT = 5;
    public static final int INPUT_SLOT_0 = 0;
    public static final int INPUT_SLOT_1 = 1;
    public static final int INPUT_SLOT_2 = 2;
    public static final int INPUT_SLOT_3 = 3;
    public static final int OUTPUT_SLOT = 4;

    /**
     * Each content change calls m_6596_ on the enclosing block entity, whether it comes from
     * craftItem, consumeInputs or the capability.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            SynthesizerBenchBlockEntity.this.m_6596_();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Force the stored size so older saves load with the current slot count
            CompoundTag resizedTag = nbt.m_6426_();
            resizedTag.m_128405_("Size", SLOT_COUNT);
            super.deserializeNBT(resizedTag);
        }
    };

    /**
     * Handed to SynthesizerBenchMenu; index 0 reads and writes progress and index 1 maxProgress,
     * while other indices read 0 and ignore writes.
     */
    protected final ContainerData data;
    private int progress = 0;
    /**
     * Set to the matched recipe's processing time on every matching tick, and set back to 100 when
     * nothing matches.
     */
    private int maxProgress = 100;
    private static final int DEFAULT_RECIPE_XP_REWARD = 8;
    @Nullable
    private ResourceLocation activeRecipeId;
    @Nullable
    private UUID lastInteractingPlayer;

    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();

    public SynthesizerBenchBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.SYNTHESIZER_BENCH.get(), pPos, pBlockState);
        this.data = new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> SynthesizerBenchBlockEntity.this.progress;
                    case 1 -> SynthesizerBenchBlockEntity.this.maxProgress;
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    case 0 -> SynthesizerBenchBlockEntity.this.progress = value;
                    case 1 -> SynthesizerBenchBlockEntity.this.maxProgress = value;
                }
            }

            @Override
            public int m_6499_() {
                return 2;
            }
        };
    }

    @Override
    public void onLoad() {
        super.onLoad();
        lazyItemHandler = LazyOptional.of(() -> itemHandler);
    }

    @Override
    public void invalidateCaps()  {
        super.invalidateCaps();
        lazyItemHandler.invalidate();
    }

    /**
     * Copies each slot, output included, into a temporary container and spills it at this position
     * through Containers.m_19002_; the handler itself is not emptied here.
     */
    public void drops() {
        SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same handler is returned for every side, since side is never checked.
        if(cap == ForgeCapabilities.ITEM_HANDLER) {
            return lazyItemHandler.cast();
        }

        return super.getCapability(cap, side);
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128365_("inventory", itemHandler.serializeNBT());
        nbt.m_128405_("synthesizer_bench.progress", progress);
        if (activeRecipeId != null) {
            nbt.m_128359_("synthesizer_bench.active_recipe", activeRecipeId.toString());
        }
        if (lastInteractingPlayer != null) {
            nbt.m_128362_("synthesizer_bench.last_interacting_player", lastInteractingPlayer);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("inventory")) {
            itemHandler.deserializeNBT(tag.m_128469_("inventory"));
            // Progress is read only alongside an inventory tag, so a tag without one leaves
            // progress as it was.
            progress = tag.m_128451_("synthesizer_bench.progress");
        }
        activeRecipeId = tag.m_128441_("synthesizer_bench.active_recipe") ? ResourceLocation.m_135820_(tag.m_128461_("synthesizer_bench.active_recipe")) : null;
        lastInteractingPlayer = tag.m_128403_("synthesizer_bench.last_interacting_player")
                ? tag.m_128342_("synthesizer_bench.last_interacting_player")
                : null;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.gabeupsp.synthesizer_bench");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new SynthesizerBenchMenu(pContainerId, pPlayerInventory, this, this.data);
    }

    public void setLastInteractingPlayer(@Nullable Player player) {
        lastInteractingPlayer = player != null ? player.m_20148_() : null;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SynthesizerBenchBlockEntity blockEntity) {
        blockEntity.tickServer(level, pos, state);
    }

    /**
     * With a fitting recipe, progress rises by one and m_155232_ is called; on reaching
     * maxProgress the craft runs and progress returns to 0. Example: with a processing time of 3
     * and unchanged inputs, the first call takes progress to 1 and the craft happens on the third.
     * Without one, m_155232_ runs only if progress was above 0.
     */
    private void tickServer(Level level, BlockPos pos, BlockState state) {
        Optional<SynthesizerRecipe> recipe = getCurrentRecipe();
        if(hasRecipe(recipe)) {
            applyRecipeTiming(recipe.get());
            increaseCraftingProgress();
            m_155232_(level, pos, state);

            if(hasProgressFinished()) {
                craftItem(recipe.get());
                resetProgress();
                m_155232_(level, pos, state);
            }
        } else {
            clearActiveRecipe();
            if(progress > 0) {
                m_155232_(level, pos, state);
            }
            resetProgress();
        }
    }

    private void resetProgress() {
        this.progress = 0;
    }

    private void applyRecipeTiming(SynthesizerRecipe recipe) {
        // For the same recipe id, progress carries on and only maxProgress is refreshed, so a
        // changed processing time takes effect mid-craft.
        if (activeRecipeId != null && activeRecipeId.equals(recipe.m_6423_())) {
            this.maxProgress = recipe.getProcessingTime();
            return;
        }

        // A different recipe started: restart progress with its timing
        activeRecipeId = recipe.m_6423_();
        // Example: swapping inputs from recipe A at progress 40 to recipe B sets progress to 0,
        // and this tick's increment then makes it 1.
        this.maxProgress = recipe.getProcessingTime();
        resetProgress();
    }

    private void clearActiveRecipe() {
        activeRecipeId = null;
        this.maxProgress = 100;
    }

    /**
     * The output is read before inputs are extracted; the slot then gets a new stack of that item
     * sized old count plus recipe count, e.g. 3 plus 2 gives 5.
     */
    private void craftItem(SynthesizerRecipe recipe) {
        ItemStack output = recipe.m_8043_(null);

        consumeInputs(recipe);

        this.itemHandler.setStackInSlot(OUTPUT_SLOT, new ItemStack(output.m_41720_(),
                this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_41613_() + output.m_41613_()));
        grantCraftXp(recipe);
    }

    private void grantCraftXp(SynthesizerRecipe recipe) {
        // No XP is granted off a ServerLevel, with no recorded player, or when m_11259_ finds no
        // player for that UUID.
        if (!(this.f_58857_ instanceof ServerLevel serverLevel) || lastInteractingPlayer == null) {
            return;
        }

        ServerPlayer player = serverLevel.m_7654_().m_6846_().m_11259_(lastInteractingPlayer);
        if (player == null) {
            return;
        }

        // Example: a recipe reward of 0 becomes 8, while 12 stays 12.
        int xpReward = recipe.getXpReward() > 0 ? recipe.getXpReward() : DEFAULT_RECIPE_XP_REWARD;
        if (xpReward > 0) {
            PlayerProgressionManager.grantXp(player, xpReward);
        }
    }

    /**
     * Matches against a copy of all slots, then takes getRequiredCount(i) items from the i-th
     * matched slot; e.g. slots {2, 0} with counts 3 and 1 remove 3 from slot 2 and 1 from slot 0.
     */
    private void consumeInputs(SynthesizerRecipe recipe) {
        NonNullList<Ingredient> ingredients = recipe.m_7527_();
        if (ingredients.isEmpty()) {
            return;
        }

        SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }

        int[] matchedSlots = recipe.findMatchingSlots(inventory);
        if (matchedSlots == null) {
            return;
        }

        for (int i = 0; i < matchedSlots.length; i++) {
            itemHandler.extractItem(matchedSlots[i], recipe.getRequiredCount(i), false);
        }
    }

    private boolean hasProgressFinished() {
        // Using >= lets progress already past maxProgress, such as a saved 120 against a time of
        // 100, still finish.
        return this.progress >= this.maxProgress;
    }

    private void increaseCraftingProgress() {
        this.progress++;
    }

    private boolean hasRecipe(Optional<SynthesizerRecipe> recipe) {
        if(recipe.isEmpty()) {
            return false;
        }
        ItemStack output = recipe.get().m_8043_(null);
        // Example: 60 items in a slot whose stack limit is 64 plus an output count of 5 gives 65,
        // so tickServer takes its no-recipe branch and progress resets.
        return canInsertAmountIntoOutputSlot(output.m_41613_())
                && canInsertItemIntoOutputSlot(output.m_41720_());
    }

    private Optional<SynthesizerRecipe> getCurrentRecipe() {
        SimpleContainer inventory = new SimpleContainer(this.itemHandler.getSlots());
        for(int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }

        // Dereferences f_58857_, so the level must be set whenever tick runs.
        return this.f_58857_.m_7465_().m_44015_(SynthesizerRecipe.Type.INSTANCE, inventory, this.f_58857_);
    }

    private boolean canInsertItemIntoOutputSlot(Item output) {
        return this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_41619_() || this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_150930_(output);
    }

    private boolean canInsertAmountIntoOutputSlot(int count) {
        return this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_41613_() + count <= this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_41741_();
    }

}
