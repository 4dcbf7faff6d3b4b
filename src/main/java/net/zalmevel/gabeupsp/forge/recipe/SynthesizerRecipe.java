/*
 * Defines a recipe of one to four counted ingredients that may sit in any of four container slots,
 * one ingredient per slot, with its output, processing time, experience reward and serializer.
 * Matching goes through findMatchingSlots, which tries slot assignments by depth-first
 * backtracking. It returns the slot chosen for each ingredient, or null if no assignment works.
 * The JSON and network serializers build parallel ingredient and count lists and read and write
 * fields in one shared order.
 */
package net.zalmevel.gabeupsp.forge.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Synthesizer recipe supporting up to 4 distinct ingredients.
 */
public class SynthesizerRecipe implements Recipe<SimpleContainer> {

    /**
     * inputItems and inputCounts are parallel by index; counts are read only through
     * getRequiredCount.
     */
    private final NonNullList<Ingredient> inputItems;
    private final NonNullList<Integer> inputCounts;
    private final ItemStack output;
    private final int processingTime;
    private final int xpReward;
    private final ResourceLocation id;

    public SynthesizerRecipe(NonNullList<Ingredient> inputItems, NonNullList<Integer> inputCounts, ItemStack output,
            int processingTime, int xpReward, ResourceLocation id) {
        this.inputItems = inputItems;
        this.inputCounts = inputCounts;
        this.output = output;
        this.processingTime = Math.max(1, processingTime);
        this.xpReward = Math.max(0, xpReward);
        this.id = id;
    }

    @Override
    public boolean m_5818_(SimpleContainer container, Level level) {
        // Returns false whenever level.m_5776_() is true; otherwise matches exactly when a
        // distinct-slot assignment exists.
        if (level.m_5776_()) return false;
        return findMatchingSlots(container) != null;
    }

    /**
     * A stack holding more than the required count still satisfies the ingredient.
     */
    private static boolean matchesSlot(ItemStack stack, Ingredient ingredient, int requiredCount) {
        return ingredient.test(stack) && stack.m_41613_() >= requiredCount;
    }

    @Override
    public ItemStack m_5874_(SimpleContainer container, RegistryAccess registryAccess) {
        return output.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return output.m_41777_();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Serializer.INSTANCE;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Type.INSTANCE;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return inputItems;
    }

    /**
     * Returns 1 for indexes outside the count list and raises stored values below 1 to 1.
     */
    public int getRequiredCount(int index) {
        if (index < 0 || index >= inputCounts.size()) {
            return 1;
        }
        return Math.max(1, inputCounts.get(index));
    }

    public int getProcessingTime() {
        return processingTime;
    }

    public int getXpReward() {
        return xpReward;
    }

    /**
     * Finds a distinct-slot mapping for every ingredient requirement in the recipe.
     * <p>
     * The returned array is indexed by ingredient order and stores the chosen slot id.
     * Returns {@code null} when no valid assignment exists.
     */
    @Nullable
    public int[] findMatchingSlots(SimpleContainer container) {
        // Zero ingredients, or more than four, cannot be placed in four distinct slots, so such
        // recipes never match.
        if (inputItems.isEmpty() || inputItems.size() > 4) {
            return null;
        }

        // -1 marks an ingredient with no slot yet. A failed search returns null, so a partial
        // assignment is never handed out.
        int[] assignment = new int[inputItems.size()];
        Arrays.fill(assignment, -1);

        // One flag per slot 0-3. The search reads those four slots, so the container is expected
        // to hold at least four.
        boolean[] usedSlots = new boolean[4];
        return assignIngredientToSlot(container, 0, assignment, usedSlots) ? assignment : null;
    }

    /**
     * Tries each free slot that satisfies the ingredient, claims it, and recurses to the next
     * ingredient; it releases the slot if the rest cannot be placed. Example: ingredient 0 accepts
     * A or B with count 1, ingredient 1 accepts only A with count 2, slot 0 holds two A and slot 1
     * one B. Ingredient 0 first takes slot 0, ingredient 1 then finds nothing, so the claim is
     * undone. Ingredient 0 then takes slot 1 and ingredient 1 takes slot 0, giving [1, 0].
     */
    private boolean assignIngredientToSlot(SimpleContainer container, int ingredientIndex, int[] assignment, boolean[] usedSlots) {
        // Every ingredient has a slot, so the assignment is complete.
        if (ingredientIndex >= inputItems.size()) {
            return true;
        }

        Ingredient ingredient = inputItems.get(ingredientIndex);
        int requiredCount = getRequiredCount(ingredientIndex);

        // Slots are tried in order 0-3, so the first assignment found favours lower slots for
        // earlier ingredients; four ingredients allow at most 4! = 24 full assignments. Slots left
        // unassigned are never inspected, so extra items there do not block a match.
        for (int slot = 0; slot < 4; ++slot) {
            if (usedSlots[slot] || !matchesSlot(container.m_8020_(slot), ingredient, requiredCount)) {
                continue;
            }

            usedSlots[slot] = true;
            assignment[ingredientIndex] = slot;

            if (assignIngredientToSlot(container, ingredientIndex + 1, assignment, usedSlots)) {
                return true;
            }

            // Undoing the claim lets later ingredients, or other choices for this one, use the
            // slot.
            usedSlots[slot] = false;
            assignment[ingredientIndex] = -1;
        }

        return false;
    }

    public static class Type implements RecipeType<SynthesizerRecipe> {
        public static final Type INSTANCE = new Type();
        public static final String ID = "synthesizer";
    }

    public static class Serializer implements RecipeSerializer<SynthesizerRecipe> {
        public static final Serializer INSTANCE = new Serializer();
        public static final ResourceLocation ID = new ResourceLocation("gabeupsp", "synthesizer");

        @Override
        public SynthesizerRecipe m_6729_(ResourceLocation recipeId, JsonObject serializedRecipe) {
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(serializedRecipe, "output"));
            JsonArray ingredients = GsonHelper.m_13933_(serializedRecipe, "ingredients");
            // Missing keys default to 100 and 0 before clamping.
            int processingTime = Math.max(1, GsonHelper.m_13824_(serializedRecipe, "processing_time", 100));
            int xpReward = Math.max(0, GsonHelper.m_13824_(serializedRecipe, "xp_reward", 0));

            NonNullList<Ingredient> inputs = NonNullList.m_122780_(ingredients.size(), Ingredient.f_43901_);
            NonNullList<Integer> counts = NonNullList.m_122780_(ingredients.size(), 1);

            for (int i = 0; i < ingredients.size(); i++) {
                // Each element must be a JSON object holding both the ingredient and an optional
                // "count"; a missing or non-positive count becomes 1. The array length is not
                // limited here, but a list longer than four never matches.
                JsonObject ingredientObject = ingredients.get(i).getAsJsonObject();
                inputs.set(i, Ingredient.m_43917_(ingredientObject));
                counts.set(i, Math.max(1, GsonHelper.m_13824_(ingredientObject, "count", 1)));
            }

            return new SynthesizerRecipe(inputs, counts, output, processingTime, xpReward, recipeId);
        }

        @Override
        public @Nullable SynthesizerRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Must mirror m_6178_ field by field: an int ingredient total, then each ingredient
            // followed by its count, then output, processing time and reward.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(buffer.readInt(), Ingredient.f_43901_);
            NonNullList<Integer> counts = NonNullList.m_122780_(inputs.size(), 1);

            for (int i = 0; i < inputs.size(); i++) {
                inputs.set(i, Ingredient.m_43940_(buffer));
                counts.set(i, buffer.m_130242_());
            }

            ItemStack output = buffer.m_130267_();
            int processingTime = buffer.m_130242_();
            int xpReward = buffer.m_130242_();
            return new SynthesizerRecipe(inputs, counts, output, processingTime, xpReward, recipeId);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, SynthesizerRecipe recipe) {
            buffer.writeInt(recipe.inputItems.size());
            for (int i = 0; i < recipe.inputItems.size(); i++) {
                recipe.inputItems.get(i).m_43923_(buffer);
                buffer.m_130130_(recipe.getRequiredCount(i));
            }

            // m_8043_ does not use its argument, so null is passed.
            buffer.writeItemStack(recipe.m_8043_(null), false);
            buffer.m_130130_(recipe.getProcessingTime());
            buffer.m_130130_(recipe.getXpReward());
        }
    }
}
