// Stand-in for Minecraft 1.20.1's Ingredient (only what gabeupsp uses).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    private final List<Value> values;
    private ItemStack[] itemStacks;

    protected Ingredient(List<Value> values) {
        this.values = values;
    }

    public ItemStack[] m_43908_() {
        if (itemStacks == null) {
            Set<ItemStack> stacks = new LinkedHashSet<>();
            for (Value value : values) {
                stacks.addAll(value.items());
            }
            itemStacks = stacks.toArray(new ItemStack[0]);
        }
        return itemStacks;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (m_43947_()) {
            return stack.m_41619_();
        }
        for (ItemStack candidate : m_43908_()) {
            if (candidate.m_150930_(stack.m_41720_())) {
                return true;
            }
        }
        return false;
    }

    public boolean m_43947_() {
        return values.isEmpty();
    }

    public void m_43923_(FriendlyByteBuf buffer) {
        ItemStack[] items = m_43908_();
        buffer.m_130130_(items.length);
        for (ItemStack item : items) {
            buffer.writeItemStack(item, false);
        }
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        // A size of -1 is not handled here and yields the empty ingredient, while Forge reads it
        // as a marker for a custom ingredient serializer.
        int size = buffer.m_130242_();
        List<Value> values = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            values.add(new ItemValue(buffer.m_130267_()));
        }
        return values.isEmpty() ? f_43901_ : new Ingredient(values);
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return m_43921_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    private static Ingredient m_43921_(ItemStack[] stacks) {
        List<Value> values = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()) {
                values.add(new ItemValue(stack));
            }
        }
        return values.isEmpty() ? f_43901_ : new Ingredient(values);
    }

    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            throw new JsonSyntaxException("Item cannot be null");
        }
        if (json.isJsonObject()) {
            return new Ingredient(List.of(valueFromJson(json.getAsJsonObject())));
        }
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) {
                throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            }
            List<Value> values = new ArrayList<>();
            for (JsonElement element : array) {
                values.add(valueFromJson(GsonHelper.m_13918_(element, "item")));
            }
            return new Ingredient(values);
        }
        throw new JsonSyntaxException("Expected item to be object or array of objects");
    }

    private static Value valueFromJson(JsonObject json) {
        if (json.has("item") && json.has("tag")) {
            throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        }
        if (json.has("item")) {
            return new ItemValue(new ItemStack(ShapedRecipe.m_151278_(json)));
        }
        if (json.has("tag")) {
            ResourceLocation id = new ResourceLocation(GsonHelper.m_13906_(json, "tag"));
            return new TagValue(TagKey.m_203882_(Registries.f_256913_, id));
        }
        throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }

    private interface Value {
        List<ItemStack> items();
    }

    private record ItemValue(ItemStack item) implements Value {
        public List<ItemStack> items() {
            return List.of(item);
        }
    }

    private record TagValue(TagKey<Item> tag) implements Value {
        public List<ItemStack> items() {
            // An empty or unknown tag gives an empty list here, while vanilla Minecraft instead
            // returns one barrier stack named after the empty tag.
            List<ItemStack> items = new ArrayList<>();
            for (Holder<Item> holder : BuiltInRegistries.f_257033_.m_206058_(tag)) {
                items.add(new ItemStack(holder.m_203334_()));
            }
            return items;
        }
    }
}
