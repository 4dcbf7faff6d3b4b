/*
 * Describes for JEI how one microscope recipe is laid out: at most two input slots and one output
 * slot on a single row over the bench's 176 by 166 GUI texture, plus the processing time and XP
 * printed as text. setRecipe places the slots and fills each input through expandIngredient, so
 * every accepted item is shown with the count the recipe requires. draw writes the two text lines
 * at fixed offsets each time the recipe is rendered. The pixel constants below fix all of these
 * positions, so moving them shifts slots and text relative to the texture.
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

import net.zalmevel.gabeupsp.forge.recipe.MicroscopeRecipe;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

public class MicroscopeRecipeCategory implements IRecipeCategory<MicroscopeRecipe> {

    /**
     * Built from the plugin's id and MicroscopeRecipe.class; the plugin passes this same object
     * when adding recipes and the catalyst.
     */
    public static final RecipeType<MicroscopeRecipe> TYPE =
            new RecipeType<>(JEIGabeUpSPPlugin.MICROSCOPE_RECIPE_TYPE_ID, MicroscopeRecipe.class);

    private static final ResourceLocation GUI_TEXTURE =
            new ResourceLocation("gabeupsp", "textures/gui/microscope_bench_gui.png");

    /**
     * The input slots reuse OUTPUT_SLOT_Y, so all three slots sit on one row at y 48.
     */
    private static final int OUTPUT_SLOT_X = 115;
    private static final int OUTPUT_SLOT_Y = 48;
    /**
     * The text starts one pixel left of the output slot's x, and the XP line sits 11 pixels below
     * the time line.
     */
    private static final int INFO_TEXT_X = 114;
    private static final int INFO_TIME_Y = 68;
    private static final int INFO_XP_Y = 79;

    private final IDrawable background;
    private final IDrawable icon;

    public MicroscopeRecipeCategory(IGuiHelper guiHelper) {
        // Takes the region starting at 0,0 that is 176 pixels wide and 166 high.
        this.background = guiHelper.createDrawable(GUI_TEXTURE, 0, 0, 176, 166);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.MICROSCOPE_BENCH.get()));
    }

    @NotNull
    @Override
    public RecipeType<MicroscopeRecipe> getRecipeType() {
        return TYPE;
    }

    @NotNull
    @Override
    public net.minecraft.network.chat.Component getTitle() {
        return net.minecraft.network.chat.Component.m_237115_("jei.gabeupsp.microscope");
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
    public void setRecipe(IRecipeLayoutBuilder builder, MicroscopeRecipe recipe, IFocusGroup focuses) {
        // The first ingredient goes at x 43; an empty ingredient list leaves only the output slot.
        if (!recipe.m_7527_().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 43, OUTPUT_SLOT_Y)
                    .addItemStacks(expandIngredient(recipe, 0));
        }

        // A second ingredient goes 18 pixels further right at x 61; ingredients past index 1 get
        // no slot here.
        if (recipe.m_7527_().size() > 1) {
            builder.addSlot(RecipeIngredientRole.INPUT, 61, OUTPUT_SLOT_Y)
                    .addItemStacks(expandIngredient(recipe, 1));
        }

        // The output slot is added for every recipe, even one with no inputs.
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_SLOT_X, OUTPUT_SLOT_Y)
                   .addItemStack(recipe.m_8043_(null));
    }

    @Override
    public void draw(MicroscopeRecipe recipe,
                     IRecipeSlotsView recipeSlotsView,
                     GuiGraphics guiGraphics,
                     double mouseX,
                     double mouseY) {
        var font = Minecraft.m_91087_().f_91062_;
        // Dividing by 20.0 keeps the fraction: a processing time of 30 gives 1.5 and the text
        // "1.5s", and 100 gives "5.0s". Locale.ROOT keeps the decimal separator a dot whatever the
        // user's locale.
        double seconds = recipe.getProcessingTime() / 20.0;
        String timeText = String.format(java.util.Locale.ROOT, "%.1fs", seconds);
        guiGraphics.m_280614_(font,
                net.minecraft.network.chat.Component.m_237113_(timeText),
                INFO_TEXT_X,
                INFO_TIME_Y,
                7171437,
                false);

        // The XP value is concatenated as is, so its printed form follows the type getXpReward
        // returns; both lines share the same position x and the same constant.
        guiGraphics.m_280614_(font,
                net.minecraft.network.chat.Component.m_237113_("XP " + recipe.getXpReward()),
                INFO_TEXT_X,
                INFO_XP_Y,
                7171437,
                false);
    }

    /**
     * Builds the list for one input slot: one entry per variant from m_43908_, in the same order,
     * each given the count getRequiredCount(index) reports. For example, an ingredient with three
     * variants and a required count of 4 yields three stacks of 4. Callers only pass indexes that
     * exist in m_7527_().
     */
    private static List<ItemStack> expandIngredient(MicroscopeRecipe recipe, int index) {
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
