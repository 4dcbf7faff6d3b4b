// Stand-in for JEI 15's plugin loading and recipe lookup (only what gabeupsp uses).
package mezz.jei.library;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class StandInJeiRuntime {
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
    }

    private static StandInJeiRuntime current;

    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    private StandInJeiRuntime() {
    }

    public static StandInJeiRuntime get() {
        return current;
    }

    public static StandInJeiRuntime start(List<Class<?>> candidateClasses) {
        StandInJeiRuntime runtime = new StandInJeiRuntime();
        for (Class<?> c : candidateClasses) {
            // JEI finds plugins by scanning mod annotations; here only the given classes are
            // checked.
            if (c.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(c)) {
                runtime.plugins.add(instantiate(c));
            }
        }
        IGuiHelper guiHelper = new GuiHelper();
        IJeiHelpers helpers = () -> guiHelper;
        // Only the category, recipe and catalyst hooks run here, in JEI's relative order; JEI also
        // calls other plugin hooks, such as ingredient and GUI handler registration and
        // onRuntimeAvailable.
        for (IModPlugin plugin : runtime.plugins) {
            plugin.registerCategories(new IRecipeCategoryRegistration() {
                @Override
                public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
                    for (IRecipeCategory<?> category : recipeCategories) {
                        if (runtime.categories.putIfAbsent(category.getRecipeType(), category) != null) {
                            throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType().getUid()
                                    + " from plugin " + plugin.getPluginUid());
                        }
                    }
                }

                @Override
                public IJeiHelpers getJeiHelpers() {
                    return helpers;
                }
            });
        }
        for (IModPlugin plugin : runtime.plugins) {
            plugin.registerRecipes(new IRecipeRegistration() {
                @Override
                public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
                    runtime.requireCategory(recipeType);
                    runtime.recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
                }
            });
        }
        for (IModPlugin plugin : runtime.plugins) {
            plugin.registerRecipeCatalysts((ingredient, recipeTypes) -> {
                for (RecipeType<?> type : recipeTypes) {
                    runtime.requireCategory(type);
                    runtime.catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
                }
            });
        }
        current = runtime;
        return runtime;
    }

    public List<IRecipeCategory<?>> getCategories() {
        return List.copyOf(categories.values());
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getCategory(RecipeType<T> type) {
        return (IRecipeCategory<T>) requireCategory(type);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        return (List<T>) List.copyOf(recipes.getOrDefault(type, List.of()));
    }

    public List<ItemStack> getCatalysts(RecipeType<?> type) {
        return List.copyOf(catalysts.getOrDefault(type, List.of()));
    }

    public <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            List<ItemStack> stacks = new ArrayList<>();
            slots.add(new Slot(role, x, y, stacks));
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
                    stacks.addAll(itemStacks);
                    return this;
                }

                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
                    stacks.add(itemStack);
                    return this;
                }
            };
        };
        // Passes an empty focus group; JEI passes the focuses being looked up.
        getCategory(type).setRecipe(builder, recipe, new IFocusGroup() {
        });
        return slots;
    }

    public <T> GuiGraphics draw(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = getCategory(type);
        IDrawable background = category.getBackground();
        GuiGraphics guiGraphics = new GuiGraphics(background.getWidth(), background.getHeight());
        background.draw(guiGraphics, 0, 0);
        category.draw(recipe, new IRecipeSlotsView() {
        }, guiGraphics, 0.0D, 0.0D);
        return guiGraphics;
    }

    private IRecipeCategory<?> requireCategory(RecipeType<?> type) {
        IRecipeCategory<?> category = categories.get(type);
        if (category == null) throw new IllegalStateException("No recipe category registered for " + type.getUid());
        return category;
    }

    private static IModPlugin instantiate(Class<?> c) {
        try {
            return (IModPlugin) c.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("JEI plugin " + c.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("JEI plugin " + c.getName() + " cannot be constructed", e);
        }
    }

    private static final class GuiHelper implements IGuiHelper {
        @Override
        public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
            return new IDrawableStatic() {
                @Override
                public int getWidth() {
                    return width;
                }

                @Override
                public int getHeight() {
                    return height;
                }

                @Override
                public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
                    guiGraphics.m_280218_(texture, xOffset, yOffset, u, v, width, height);
                }
            };
        }

        @Override
        public IDrawable createDrawableItemStack(ItemStack ingredient) {
            return new IDrawable() {
                @Override
                public int getWidth() {
                    return 16;
                }

                @Override
                public int getHeight() {
                    return 16;
                }

                @Override
                public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
                }
            };
        }
    }
}
