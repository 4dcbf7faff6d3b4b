// Stand-in for Minecraft 1.20.1's ShapedRecipe (only what gabeupsp uses).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ShapedRecipe {
    private ShapedRecipe() {
    }

    public static ItemStack m_151274_(JsonObject json) {
        Item item = m_151278_(json);
        int count = GsonHelper.m_13824_(json, "count", 1);
        if (count < 1) {
            throw new JsonSyntaxException("Invalid output count: " + count);
        }
        ItemStack stack = new ItemStack(item, count);
        if (json.has("nbt")) {
            JsonElement nbt = json.get("nbt");
            String text = nbt.isJsonPrimitive() ? nbt.getAsString() : nbt.toString();
            try {
                CompoundTag tag = TagParser.m_129359_(text);
                stack.m_41751_(tag);
            } catch (CommandSyntaxException e) {
                throw new JsonSyntaxException("Invalid NBT Entry: " + e);
            }
        }
        return stack;
    }

    public static Item m_151278_(JsonObject json) {
        String id = GsonHelper.m_13906_(json, "item");
        Item item = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(id))
                .orElseThrow(() -> new JsonSyntaxException("Unknown item '" + id + "'"));
        if (item == Items.f_41852_) {
            throw new JsonSyntaxException("Empty ingredient not allowed here");
        }
        return item;
    }
}
