/*
 * Holds a three-slot inventory, with two inputs and one output, and drives microscope crafting on
 * each tick. A tick snapshots the slots, looks up a matching MicroscopeRecipe, and advances
 * progress while the output has room. When progress reaches maxProgress, it consumes the inputs,
 * adds the result to the output slot and grants XP to the last player who used the bench. The data
 * object gives MicroscopeBenchMenu live access to progress and maxProgress. The inventory,
 * progress, active recipe id and player UUID are saved and loaded through the tag methods.
 */
package net.zalmevel.gabeupsp.forge.block.entity;

import java.util.Optional;
import java.util.UUID;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.recipe.MicroscopeRecipe;
import net.zalmevel.gabeupsp.forge.screen.MicroscopeBenchMenu;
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

public class MicroscopeBenchBlockEntity extends BlockEntity implements MenuProvider {
	public static final int SLOT_COUNT = 3;
	public static final int INPUT_SLOT = 0;
	public static final int INPUT_SLOT_1 = 1;
	public static final int OUTPUT_SLOT = 2;
	/**
	 * Every slot change made through the handler, including extracts and setStackInSlot during
	 * crafting, calls m_6596_ on this entity.
	 */
	private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_COUNT) {
		@Override
		protected void onContentsChanged(int slot) {
			m_6596_();
		}
	};

	/**
	 * Index 0 reads and writes progress and index 1 maxProgress; any other index reads 0 and
	 * ignores writes, and the count reported is 2.
	 */
	protected final ContainerData data;
	/**
	 * Used when a recipe's own XP reward is zero or negative.
	 */
	private static final int DEFAULT_RECIPE_XP_REWARD = 8;
	private int progress = 0;
	/**
	 * 100 is the idle value, restored by clearActiveRecipe; while a recipe matches, it is replaced
	 * by that recipe's processing time.
	 */
	private int maxProgress = 100;
	@Nullable
	private ResourceLocation activeRecipeId;
	@Nullable
	private UUID lastInteractingPlayer;

	/**
	 * Stays empty until onLoad, so an ITEM_HANDLER request before then gets an empty optional;
	 * invalidateCaps invalidates it.
	 */
	private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();

	public MicroscopeBenchBlockEntity(BlockPos pPos, BlockState pBlockState) {
		super(ModBlockEntities.MICROSCOPE_BENCH.get(), pPos, pBlockState);
		this.data = new ContainerData() {
			@Override
			public int m_6413_(int i) {
				return switch (i) {
					case 0 ->  MicroscopeBenchBlockEntity.this.progress;
					case 1 -> MicroscopeBenchBlockEntity.this.maxProgress;
					default -> 0;
				};
			}

			@Override
			public void m_8050_(int i, int value) {
				switch (i) {
					case 0 -> MicroscopeBenchBlockEntity.this.progress = value;
					case 1 -> MicroscopeBenchBlockEntity.this.maxProgress = value;
					default -> {
					}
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
	public void invalidateCaps() {
		super.invalidateCaps();

		lazyItemHandler.invalidate();
	}

	public void drops() {
		// Copies each slot into a SimpleContainer and hands it, with this entity's level and
		// position, to Containers.m_19002_. The block calls this from m_6810_.
		SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());

		for (int i = 0; i < itemHandler.getSlots(); i++) {
			inventory.m_6836_(i, itemHandler.getStackInSlot(i));
		}

		Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
	}

	@Override
	public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
		// The same handler is returned for every side; side is ignored.
		if(cap == ForgeCapabilities.ITEM_HANDLER){
			return lazyItemHandler.cast();
		}

		return super.getCapability(cap, side);
	}

	@Override
	protected void m_183515_(CompoundTag pTag) {
		super.m_183515_(pTag);
		pTag.m_128365_("inventory", itemHandler.serializeNBT());
		// Progress is always written, while the recipe id and player are written only when set.
		// maxProgress is not saved because the next tick restores it from the recipe.
		pTag.m_128405_("microscope_bench.progress", progress);
		if (activeRecipeId != null) {
			pTag.m_128359_("microscope_bench.active_recipe", activeRecipeId.toString());
		}
		if (lastInteractingPlayer != null) {
			pTag.m_128362_("microscope_bench.last_interacting_player", lastInteractingPlayer);
		}
	}

	@Override
	public void m_142466_(CompoundTag pTag) {
		super.m_142466_(pTag);

		// Progress is read only when an inventory tag is present. A missing recipe or player key
		// clears that field to null.
		if (pTag.m_128441_("inventory")) {
			itemHandler.deserializeNBT(pTag.m_128469_("inventory"));
			progress = pTag.m_128451_("microscope_bench.progress");
		}
		activeRecipeId = pTag.m_128441_("microscope_bench.active_recipe") ? ResourceLocation.m_135820_(pTag.m_128461_("microscope_bench.active_recipe")) : null;
		lastInteractingPlayer = pTag.m_128403_("microscope_bench.last_interacting_player")
			? pTag.m_128342_("microscope_bench.last_interacting_player")
			: null;
	}

	@Override
	public Component m_5446_() {
		return Component.m_237115_("block.gabeupsp.microscope_bench");
	}

	@Nullable
	@Override
	public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
		// The menu receives this entity and the live data object, so progress changes made here
		// are what the menu reads.
		return new MicroscopeBenchMenu(id, inventory, this, data);
	}

	public void setLastInteractingPlayer(@Nullable Player player) {
		// Passing null clears the stored player, so later crafts grant no XP.
		lastInteractingPlayer = player != null ? player.m_20148_() : null;
	}

	public static void tick(Level level, BlockPos blockPos, BlockState blockState, MicroscopeBenchBlockEntity entity) {
		entity.tickServer(level, blockPos, blockState);
	}

	private void tickServer(Level level, BlockPos blockPos, BlockState blockState) {
		// Example with a processing time of 40: a newly matched recipe resets progress to 0 and
		// then increments it, so the craft fires on the 40th tick and progress returns to 0. A
		// time of 0 or less crafts on every tick.
		Optional<MicroscopeRecipe> recipe = getCurrentRecipe();
		if (hasRecipe(recipe)) {
			applyRecipeTiming(recipe.get());
			increaseCraftingProgress();
			m_155232_(level, blockPos, blockState);
			if (hasProgressFinished()) {
				craftItem(recipe.get());
				resetProgress();
				m_155232_(level, blockPos, blockState);
			}
			return;
		}

		// A missing recipe or a blocked output lands here, which also drops the active recipe id,
		// so progress restarts from 0 once crafting resumes. m_155232_ runs only when there was
		// progress to clear.
		clearActiveRecipe();
		if (progress > 0) {
			m_155232_(level, blockPos, blockState);
		}
		resetProgress();
	}

	private void resetProgress() {
		progress = 0;
	}

	// Restarts progress only when the matched recipe changes
	private void applyRecipeTiming(MicroscopeRecipe recipe) {
		// With the same id, only maxProgress is refreshed and progress is kept. This is how a
		// loaded bench resumes, since maxProgress is not stored.
		if (activeRecipeId != null && activeRecipeId.equals(recipe.m_6423_())) {
			maxProgress = recipe.getProcessingTime();
			return;
		}

		activeRecipeId = recipe.m_6423_();
		maxProgress = recipe.getProcessingTime();
		resetProgress();
	}

	private void clearActiveRecipe() {
		activeRecipeId = null;
		maxProgress = 100;
	}

	private void craftItem(MicroscopeRecipe recipe) {
		// Inputs are consumed before the output is written. Example: 10 items in the output plus a
		// result count of 2 gives a new stack of 12 of the result item. hasRecipe has already
		// checked that the item and the count fit.
		ItemStack result = recipe.m_8043_(null);
		consumeInputs(recipe);
		this.itemHandler.setStackInSlot(OUTPUT_SLOT, new ItemStack(result.m_41720_(),
			this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_41613_() + result.m_41613_()));
		grantCraftXp(recipe);
	}

	private void grantCraftXp(MicroscopeRecipe recipe) {
		// No XP is granted outside a ServerLevel, without a recorded player, or when that UUID is
		// not found in the server's player list.
		if (!(this.f_58857_ instanceof ServerLevel serverLevel) || lastInteractingPlayer == null) {
			return;
		}

		ServerPlayer player = serverLevel.m_7654_().m_6846_().m_11259_(lastInteractingPlayer);
		if (player == null) {
			return;
		}

		// Example: a recipe reward of 15 grants 15; a reward of 0 grants DEFAULT_RECIPE_XP_REWARD,
		// which is 8.
		int xpReward = recipe.getXpReward() > 0 ? recipe.getXpReward() : DEFAULT_RECIPE_XP_REWARD;
		if (xpReward > 0) {
			PlayerProgressionManager.grantXp(player, xpReward);
		}
	}

	// A single-ingredient recipe may be fed through either input slot
	private void consumeInputs(MicroscopeRecipe recipe) {
		NonNullList<Ingredient> ingredients = recipe.m_7527_();
		if (ingredients.size() == 1) {
			// Slot 0 is used only when it matches and holds at least the required count. Otherwise
			// slot 1 is used if it matches, and if neither matches nothing is taken. Example:
			// required 3, slot 0 holds 2 matching items and slot 1 holds 5, so 3 are taken from
			// slot 1.
			int required = recipe.getRequiredCount(0);
			if (ingredients.get(0).test(itemHandler.getStackInSlot(INPUT_SLOT)) && itemHandler.getStackInSlot(INPUT_SLOT).m_41613_() >= required) {
				itemHandler.extractItem(INPUT_SLOT, required, false);
			} else if (ingredients.get(0).test(itemHandler.getStackInSlot(INPUT_SLOT_1))) {
				itemHandler.extractItem(INPUT_SLOT_1, required, false);
			}
			return;
		}

		// With two or more ingredients, the positions are fixed: ingredient 0 is taken from slot 0
		// and ingredient 1 from slot 1.
		itemHandler.extractItem(INPUT_SLOT, recipe.getRequiredCount(0), false);
		itemHandler.extractItem(INPUT_SLOT_1, recipe.getRequiredCount(1), false);
	}

	private boolean hasProgressFinished(){
		return progress >= maxProgress;
	}

	private void increaseCraftingProgress(){
		progress++;
	}

	private boolean hasRecipe(Optional<MicroscopeRecipe> recipe) {
		if (recipe.isEmpty()) {
			return false;
		}
		// A recipe counts only if the output can take both the result item and its count.
		ItemStack result = recipe.get().m_8043_(null);
		return canInsertAmountIntoOutputSlot(result.m_41613_())
			&& CanInsertItemIntoOutputSlot(result.m_41720_());
	}

	private Optional<MicroscopeRecipe> getCurrentRecipe() {
		// All three slots, including the output, are copied into the container used for matching.
		SimpleContainer inventory = new SimpleContainer(this.itemHandler.getSlots());
		for (int i = 0; i < this.itemHandler.getSlots(); i++) {
			inventory.m_6836_(i, this.itemHandler.getStackInSlot(i));
		}

		// Asks the level's m_7465_ for a MicroscopeRecipe.Type.INSTANCE recipe matching the
		// snapshot; an empty Optional means none matched.
		return this.f_58857_.m_7465_().m_44015_(MicroscopeRecipe.Type.INSTANCE, inventory, this.f_58857_);
	}

	private boolean CanInsertItemIntoOutputSlot(Item item){
		// Either check on the current output stack is enough to let the result item in; hasRecipe
		// pairs this with the count check.
		return this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_41619_() || this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_150930_(item);
	}

	private boolean canInsertAmountIntoOutputSlot(int count){
		// Example: with a limit of 64 from m_41741_, an output holding 63 plus a result of 2 gives
		// 65, so crafting pauses.
		return this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_41613_() + count <= this.itemHandler.getStackInSlot(OUTPUT_SLOT).m_41741_();
	}
}
