/*
 * Defines a recipe of one or two counted ingredients, matched against the first two container
 * slots, with an output, processing time and experience reward. It also holds the serializer that
 * builds the recipe from JSON and moves it over the network. Both readers produce parallel lists
 * of ingredients and counts. Counts are read back through getRequiredCount, which forces each one
 * to at least 1. Processing time and reward are clamped on every construction path.
 */
package net.zalmevel.gabeupsp.forge.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
 * Custom microscope recipe.
 *
 * A single ingredient may sit in either input slot; two ingredients map to slots 0 and 1.
 */
public class MicroscopeRecipe implements Recipe<SimpleContainer> {
    
    /**
     * Index i of inputItems pairs with index i of inputCounts; the constructor keeps both lists by
     * reference.
     */
    private final NonNullList<Ingredient> inputItems;
    private final NonNullList<Integer> inputCounts;
    private final ItemStack output;
    private final int processingTime;
    private final int xpReward;
    private final ResourceLocation id;

    public MicroscopeRecipe(NonNullList<Ingredient> inputItems, NonNullList<Integer> inputCounts, ItemStack output,
                            int processingTime, int xpReward, ResourceLocation id) {
        this.inputItems = inputItems;
        this.inputCounts = inputCounts;
        this.output = output;
        // Clamped so a recipe always takes at least one unit of time and never gives a negative
        // reward, whatever the source of the numbers.
        this.processingTime = Math.max(1, processingTime);
        this.xpReward = Math.max(0, xpReward);
        this.id = id;
    }

    @Override
    public boolean m_5818_(SimpleContainer container, Level level) {
        // Returns false whenever level.m_5776_() is true, before any slot is read.
        if (level.m_5776_()) return false;

        if (inputItems.isEmpty()) {
            return false;
        }

        // A single ingredient may sit in slot 0 or slot 1. With a count of 3, slot 0 holding 2
        // fails, but slot 1 holding 5 matches.
        if (inputItems.size() == 1) {
            int required = getRequiredCount(0);
            return matchesSlot(container.m_8020_(0), inputItems.get(0), required)
                || matchesSlot(container.m_8020_(1), inputItems.get(0), required);
        }

        // With two or more ingredients the order is fixed: ingredient 0 must be in slot 0 and
        // ingredient 1 in slot 1. Entries past index 1 play no part in matching.
        return matchesSlot(container.m_8020_(0), inputItems.get(0), getRequiredCount(0))
            && matchesSlot(container.m_8020_(1), inputItems.get(1), getRequiredCount(1));
    }

    /**
     * The ingredient must accept the stack and the stack's m_41613_() value must reach the count;
     * a larger stack still matches.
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
        // Accepts any width and height.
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
    
    public static class Type implements RecipeType<MicroscopeRecipe> {
        public static final Type INSTANCE = new Type();
        public static final String ID = "microscope";
    }
    
    public NonNullList<Ingredient> m_7527_() {
        return inputItems;
    }

    /**
     * Out-of-range indexes read as 1, and stored counts below 1 are raised to 1.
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
    
    public static class Serializer implements RecipeSerializer<MicroscopeRecipe> {
        public static final Serializer INSTANCE = new Serializer();
        public static final ResourceLocation ID = new ResourceLocation("gabeupsp", "microscope");
        
        @Override
        public MicroscopeRecipe m_6729_(ResourceLocation recipeId, JsonObject serializedRecipe) {
            // The JSON must supply "output" and "ingredients"; "processing_time" defaults to 100
            // and "xp_reward" to 0.
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(serializedRecipe, "output"));
            JsonArray ingredients = GsonHelper.m_13933_(serializedRecipe, "ingredients");
            int processingTime = Math.max(1, GsonHelper.m_13824_(serializedRecipe, "processing_time", 100));
            int xpReward = Math.max(0, GsonHelper.m_13824_(serializedRecipe, "xp_reward", 0));
            
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(ingredients.size(), Ingredient.f_43901_);
            NonNullList<Integer> counts = NonNullList.m_122780_(ingredients.size(), 1);
            
            for (int i = 0; i < ingredients.size(); i++) {
                // Each array element must be a JSON object, and its "count" key sits beside the
                // ingredient fields. A count of 0 and a missing count both become 1.
                JsonObject ingredientObject = ingredients.get(i).getAsJsonObject();
                inputs.set(i, Ingredient.m_43917_(ingredientObject));
                counts.set(i, Math.max(1, GsonHelper.m_13824_(ingredientObject, "count", 1)));
            }
            
            return new MicroscopeRecipe(inputs, counts, output, processingTime, xpReward, recipeId);
        }
        
        @Override
        public @Nullable MicroscopeRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Reads fields in exactly the order m_6178_ writes them: the ingredient total as a
            // plain int, then each ingredient with its count, then output, processing time and
            // reward. A change to one side must be mirrored in the other.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(buffer.readInt(), Ingredient.f_43901_);
            NonNullList<Integer> counts = NonNullList.m_122780_(inputs.size(), 1);
            for (int i = 0; i < inputs.size(); i++) {
                inputs.set(i, Ingredient.m_43940_(buffer));
                counts.set(i, buffer.m_130242_());
            }
            
            ItemStack output = buffer.m_130267_();
            int processingTime = buffer.m_130242_();
            int xpReward = buffer.m_130242_();
            return new MicroscopeRecipe(inputs, counts, output, processingTime, xpReward, recipeId);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, MicroscopeRecipe recipe) {
            buffer.writeInt(recipe.inputItems.size());
            for (int i = 0; i < recipe.inputItems.size(); i++) {
                recipe.inputItems.get(i).m_43923_(buffer);
                buffer.m_130130_(recipe.getRequiredCount(i));
            }
            
            // m_8043_ does not use its argument, so null can be passed here.
            buffer.writeItemStack(recipe.m_8043_(null), false);
            buffer.m_130130_(recipe.getProcessingTime());
            buffer.m_130130_(recipe.getXpReward());
        }
    }
}
