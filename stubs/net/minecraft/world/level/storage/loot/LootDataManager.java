// Stand-in for Minecraft 1.20.1's LootDataManager: block loot tables read from data, in the shapes gabeupsp's tables use.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Block;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LootDataManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootDataManager.class);
    private static final String FOLDER = "loot_tables";

    private Map<ResourceLocation, JsonObject> tables = Map.of();

    public void load(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonObject> loaded = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file : resourceManager.listJson(FOLDER).entrySet()) {
            ResourceLocation id = file.getKey();
            try (Reader reader = file.getValue().openAsReader()) {
                loaded.put(id, GsonHelper.m_13918_(JsonParser.parseReader(reader), "top element"));
            } catch (JsonParseException | IOException e) {
                LOGGER.error("Couldn't parse loot table {}", id, e);
            }
        }
        this.tables = loaded;
    }

    public List<ItemStack> blockDrops(Block block, ItemStack tool) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
        JsonObject table = tables.get(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
        List<ItemStack> drops = new ArrayList<>();
        // A missing table gives the block's own item for the minecraft namespace, while the real
        // manager falls back to an empty table that drops nothing.
        if (table == null) {
            if ("minecraft".equals(id.m_135827_()) && block.m_5456_() != Items.f_41852_) {
                drops.add(new ItemStack(block));
            }
            return drops;
        }
        for (JsonElement element : GsonHelper.m_13933_(table, "pools")) {
            JsonObject pool = GsonHelper.m_13918_(element, "pool");
            if (!passes(pool, tool)) {
                continue;
            }
            // Rolls must be a plain number here, and entry functions are ignored, while the real
            // pool accepts number providers and applies functions.
            for (int roll = 0; roll < Math.round(pool.get("rolls").getAsFloat()); roll++) {
                addFirst(GsonHelper.m_13933_(pool, "entries"), tool, drops);
            }
        }
        return drops;
    }

    /**
     * Takes the first passing entry, where the real pool picks among all passing entries by
     * weight, and unsupported types throw.
     */
    private static boolean addFirst(JsonArray entries, ItemStack tool, List<ItemStack> drops) {
        for (JsonElement element : entries) {
            JsonObject entry = GsonHelper.m_13918_(element, "entry");
            if (!passes(entry, tool)) {
                continue;
            }
            String type = GsonHelper.m_13906_(entry, "type");
            switch (type) {
                case "minecraft:item" -> {
                    drops.add(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(GsonHelper.m_13906_(entry, "name")))));
                    return true;
                }
                case "minecraft:alternatives" -> {
                    if (addFirst(GsonHelper.m_13933_(entry, "children"), tool, drops)) {
                        return true;
                    }
                }
                default -> throw new JsonSyntaxException("Unsupported loot entry type " + type);
            }
        }
        return false;
    }

    private static boolean passes(JsonObject json, ItemStack tool) {
        if (!json.has("conditions")) {
            return true;
        }
        for (JsonElement element : GsonHelper.m_13933_(json, "conditions")) {
            JsonObject condition = GsonHelper.m_13918_(element, "condition");
            String type = GsonHelper.m_13906_(condition, "condition");
            switch (type) {
                case "minecraft:survives_explosion" -> {
                }
                // Only the enchantment part of the tool predicate is checked, while the real
                // predicate also tests item, count, durability and NBT.
                case "minecraft:match_tool" -> {
                    JsonObject predicate = GsonHelper.m_13930_(condition, "predicate");
                    for (JsonElement e : GsonHelper.m_13933_(predicate, "enchantments")) {
                        JsonObject enchantment = GsonHelper.m_13918_(e, "enchantment");
                        int level = EnchantmentHelper.m_44843_(BuiltInRegistries.f_256876_.m_7745_(
                                new ResourceLocation(GsonHelper.m_13906_(enchantment, "enchantment"))), tool);
                        if (level < GsonHelper.m_13824_(GsonHelper.m_13930_(enchantment, "levels"), "min", 1)) {
                            return false;
                        }
                    }
                }
                default -> throw new JsonSyntaxException("Unsupported loot condition " + type);
            }
        }
        return true;
    }
}
