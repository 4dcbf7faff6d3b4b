/*
 * Describes for JEI how one synthesizer recipe is laid out: up to four input slots in a diamond
 * around x 43, y 38, an output slot to their right, and the processing time and XP printed under
 * the output, all over the bench's 176 by 166 GUI texture. setRecipe walks the recipe's
 * ingredients in order and pairs the i-th one with the i-th entry of INPUT_SLOT_POSITIONS. Each
 * slot is filled through expandIngredient, so every accepted item appears with the count the
 * recipe needs. draw then writes the two text lines at fixed offsets each time JEI renders the
 * recipe.
 */
package net.zalmevel.gabeupsp.forge.integration.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.zalmevel.gabeupsp.forge.recipe.SynthesizerRecipe;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

public class SynthesizerRecipeCategory implements IRecipeCategory<SynthesizerRecipe> {

    /**
     * Built from the plugin's id and SynthesizerRecipe.class; the plugin passes this same object
     * when adding recipes and the catalyst.
     */
    public static final RecipeType<SynthesizerRecipe> TYPE =
            new RecipeType<>(JEIGabeUpSPPlugin.SYNTHESIZER_RECIPE_TYPE_ID, SynthesizerRecipe.class);

    private static final ResourceLocation GUI_TEXTURE =
            new ResourceLocation("gabeupsp", "textures/gui/synthesizer_bench_gui.png");

    /**
     * The output sits at y 38, level with the left and right input positions, so that row reads
     * left input, right input, output.
     */
    private static final int OUTPUT_SLOT_X = 108;
    private static final int OUTPUT_SLOT_Y = 38;
    private static final int INFO_TEXT_X = 107;
    private static final int INFO_TIME_Y = 58;
    private static final int INFO_XP_Y = 69;

    // Positions for up to 4 inputs
    private static final int[][] INPUT_SLOT_POSITIONS = new int[][]{
            {43, 20},
            {34, 38},
            {43, 56},
            {52, 38}
    };

    private final IDrawable background;
    private final IDrawable icon;

    public SynthesizerRecipeCategory(IGuiHelper guiHelper) {
        // Takes the region starting at 0,0 that is 176 pixels wide and 166 high.
        this.background = guiHelper.createDrawable(GUI_TEXTURE, 0, 0, 176, 166);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.SYNTHESIZER_BENCH.get()));
    }

    @NotNull
    @Override
    public RecipeType<SynthesizerRecipe> getRecipeType() {
        return TYPE;
    }

    @NotNull
    @Override
    public net.minecraft.network.chat.Component getTitle() {
        return net.minecraft.network.chat.Component.m_237115_("jei.gabeupsp.synthesizer");
    }

    @NotNull
    @Override
    public IDrawable getBackground() {
        return background;
    }

    @NotNull
    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, SynthesizerRecipe recipe, IFocusGroup focuses) {
        // The bound is the smaller of the ingredient count and the four positions. A recipe with
        // three ingredients fills the top, left and bottom positions and leaves the right one
        // empty. Ingredients beyond the fourth get no slot rather than an out-of-range index.
        for (int i = 0; i < Math.min(recipe.m_7527_().size(), INPUT_SLOT_POSITIONS.length); i++) {
            int[] pos = INPUT_SLOT_POSITIONS[i];
            builder.addSlot(RecipeIngredientRole.INPUT, pos[0], pos[1])
                    .addItemStacks(expandIngredient(recipe, i));
        }

        // The output slot is added for every recipe, even one with no inputs.
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_SLOT_X, OUTPUT_SLOT_Y)
                   .addItemStack(recipe.m_8043_(null));
    }

    @Override
    public void draw(SynthesizerRecipe recipe,
                     IRecipeSlotsView recipeSlotsView,
                     GuiGraphics guiGraphics,
                     double mouseX,
                     double mouseY) {
        var font = Minecraft.m_91087_().f_91062_;
        // Dividing by 20.0 keeps the fraction: a processing time of 50 gives 2.5 and the text
        // "2.5s". Locale.ROOT keeps the decimal separator a dot whatever the user's locale.
        double seconds = recipe.getProcessingTime() / 20.0;
        String timeText = String.format(java.util.Locale.ROOT, "%.1fs", seconds);
        guiGraphics.m_280614_(font,
                net.minecraft.network.chat.Component.m_237113_(timeText),
                INFO_TEXT_X,
                INFO_TIME_Y,
                7171437,
                false);

        // The XP value is concatenated as is, so its printed form follows the type getXpReward
        // returns; both lines share the same x and the same constant.
        guiGraphics.m_280614_(font,
                net.minecraft.network.chat.Component.m_237113_("XP " + recipe.getXpReward()),
                INFO_TEXT_X,
                INFO_XP_Y,
                7171437,
                false);
    }

    /**
     * Builds the list for one input slot: one entry per variant from m_43908_, in the same order,
     * each given the count getRequiredCount(index) reports. For example, two variants with a
     * required count of 3 give two stacks of 3. setRecipe only passes indexes below the ingredient
     * count.
     */
    private static List<ItemStack> expandIngredient(SynthesizerRecipe recipe, int index) {
        int requiredCount = recipe.getRequiredCount(index);
        Ingredient ingredient = recipe.m_7527_().get(index);
        ItemStack[] variants = ingredient.m_43908_();

        List<ItemStack> stacks = new ArrayList<>(variants.length);
        for (ItemStack variant : variants) {
            // The count is set on the stack m_41777_ returns rather than directly on the array
            // element.
            ItemStack copy = variant.m_41777_();
            copy.m_41764_(requiredCount);
            stacks.add(copy);
        }
        return stacks;
    }
}
