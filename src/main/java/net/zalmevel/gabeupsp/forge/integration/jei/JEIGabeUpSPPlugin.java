/*
 * Connects the mod's two bench recipe kinds to JEI. JEI calls registerCategories to install a
 * microscope category and a synthesizer category, registerRecipes to load the matching recipes,
 * and registerRecipeCatalysts to tie each bench item to its category. Both category classes build
 * their RecipeType from the ids declared here, so changing an id also changes the type every
 * category, recipe list and catalyst is keyed by. Recipes are read from the client's Minecraft
 * instance, so they are only listed when its f_91073_ field is set at the moment JEI asks.
 */
package net.zalmevel.gabeupsp.forge.integration.jei;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.zalmevel.gabeupsp.forge.recipe.MicroscopeRecipe;
import net.zalmevel.gabeupsp.forge.recipe.SynthesizerRecipe;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jetbrains.annotations.NotNull;

@JeiPlugin
public class JEIGabeUpSPPlugin implements IModPlugin {

    public static final ResourceLocation PLUGIN_UID = new ResourceLocation("gabeupsp", "jei_plugin");
    /**
     * Each category class wraps one of these ids in its TYPE, and registerRecipes and
     * registerRecipeCatalysts use that TYPE as the key.
     */
    public static final ResourceLocation MICROSCOPE_RECIPE_TYPE_ID = new ResourceLocation("gabeupsp", "microscope");
    public static final ResourceLocation SYNTHESIZER_RECIPE_TYPE_ID = new ResourceLocation("gabeupsp", "synthesizer");

    @NotNull
    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Both categories share this one helper and build their background and icon from it in
        // their constructors.
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();

        registration.addRecipeCategories(new MicroscopeRecipeCategory(guiHelper));
        registration.addRecipeCategories(new SynthesizerRecipeCategory(guiHelper));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        Minecraft mc = Minecraft.m_91087_();
        // With no f_91073_ there is nothing to read recipes from, so the method returns without
        // adding any.
        if (mc.f_91073_ == null) {
            return;
        }

        RecipeManager recipeManager = mc.f_91073_.m_7465_();
        // Each list is fetched by its recipe class's Type.INSTANCE and must be added under the
        // category TYPE built for that same class, or the generic types would not line up.
        List<MicroscopeRecipe> recipes = recipeManager
                .m_44013_(MicroscopeRecipe.Type.INSTANCE);
        List<SynthesizerRecipe> synthesizerRecipes = recipeManager
                .m_44013_(SynthesizerRecipe.Type.INSTANCE);

        registration.addRecipes(MicroscopeRecipeCategory.TYPE, recipes);
        registration.addRecipes(SynthesizerRecipeCategory.TYPE, synthesizerRecipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The microscope bench goes with microscope recipes and the synthesizer bench with
        // synthesizer recipes.
        registration.addRecipeCatalyst(new ItemStack(ModItems.MICROSCOPE_BENCH.get()),
                MicroscopeRecipeCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModItems.SYNTHESIZER_BENCH.get()),
                SynthesizerRecipeCategory.TYPE);
    }
}
