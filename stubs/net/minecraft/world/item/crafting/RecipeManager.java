// Stand-in for Minecraft 1.20.1's RecipeManager (only what gabeupsp uses).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final String FOLDER = "recipes";

    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> recipes = Map.of();

    /**
     * Reads and parses every recipe file itself, whereas in the game the manager is a reload
     * listener that receives JSON already gathered from the data packs.
     */
    public void load(ResourceManager resourceManager) {
        List<Recipe<?>> loaded = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Resource> file : resourceManager.listJson(FOLDER).entrySet()) {
            ResourceLocation id = file.getKey();
            try (Reader reader = file.getValue().openAsReader()) {
                JsonElement json = JsonParser.parseReader(reader);
                loaded.add(m_44045_(id, GsonHelper.m_13918_(json, "top element")));
            } catch (IllegalArgumentException | JsonParseException | IOException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        }
        m_44024_(loaded);
        LOGGER.info("Loaded {} recipes", loaded.size());
    }

    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        String type = GsonHelper.m_13906_(json, "type");
        RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_6612_(new ResourceLocation(type))
                .orElseThrow(() -> new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'"));
        return serializer.m_6729_(id, json);
    }

    public void m_44024_(Iterable<Recipe<?>> newRecipes) {
        Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType = new LinkedHashMap<>();
        Map<ResourceLocation, Recipe<?>> names = new LinkedHashMap<>();
        for (Recipe<?> recipe : newRecipes) {
            if (names.containsKey(recipe.m_6423_())) {
                throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
            }
            names.put(recipe.m_6423_(), recipe);
            byType.computeIfAbsent(recipe.m_6671_(), t -> new LinkedHashMap<>()).put(recipe.m_6423_(), recipe);
        }
        this.recipes = byType;
    }

    @SuppressWarnings("unchecked")
    private <C extends Container, T extends Recipe<C>> Collection<T> byType(RecipeType<T> type) {
        return (Collection<T>) (Collection<?>) recipes.getOrDefault(type, Map.of()).values();
    }

    /**
     * Recipes are tried in load order because each type's map is insertion-ordered here; the game
     * keeps them in hash maps, so which of several matching recipes is returned can differ.
     */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T recipe : this.<C, T>byType(type)) {
            if (recipe.m_5818_(container, level)) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }

    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return new ArrayList<>(this.<C, T>byType(type));
    }
}
