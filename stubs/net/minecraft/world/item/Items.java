// Stand-in for Minecraft 1.20.1's Items (only what gabeupsp uses).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.Foods;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    public static final Item f_41852_ = registerAir();
    public static final Item f_41905_ = registerBlock(Blocks.f_50069_);
    public static final Item f_42276_ = registerBlock(Blocks.f_50440_);
    public static final Item f_42329_ = registerBlock(Blocks.f_50493_);
    /**
     * tnt and barrier are plain Item here, while Minecraft registers both as block items for their
     * blocks.
     */
    public static final Item f_41996_ = register("tnt", new Item(new Item.Properties()));
    public static final Item f_42127_ = register("barrier", new Item(new Item.Properties()));
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties().m_41489_(Foods.f_38810_)));
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().m_41489_(Foods.f_38815_)));
    public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, new Item.Properties().m_41503_(1561)));
    /**
     * Several items here, among them netherite pickaxe, bucket, milk bucket, bone meal, ender eye,
     * shears, ender pearl, name tag and shield, are plain Item, so they lack the use behaviour of
     * the dedicated item classes Minecraft registers for them.
     */
    public static final Item f_42395_ = register("netherite_pickaxe", new Item(new Item.Properties().m_41503_(2031)));
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    public static final Item f_42401_ = register("string", new Item(new Item.Properties()));
    public static final Item f_42402_ = register("feather", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket",
            new BucketItem(() -> Fluids.f_76193_, new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42448_ = register("lava_bucket",
            new BucketItem(() -> Fluids.f_76195_, new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42499_ = register("bone_meal", new Item(new Item.Properties()));
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    public static final Item f_42545_ = register("ender_eye", new Item(new Item.Properties()));
    public static final Item f_42574_ = register("shears", new Item(new Item.Properties().m_41503_(238)));
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item f_42591_ = register("spider_eye", new Item(new Item.Properties()));
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41503_(336)));

    static {
        registerBlock(Blocks.f_50122_);
        registerBlock(Blocks.f_50228_);
        registerBlock(Blocks.f_50334_);
        registerBlock(Blocks.f_152550_);
        registerBlock(Blocks.f_152496_);
        registerBlock(Blocks.f_50752_);
    }

    private Items() {
    }

    private static Item registerAir() {
        Item air = register("air", new Item(new Item.Properties()));
        Item.f_41373_.put(Blocks.f_50016_, air);
        return air;
    }

    private static Item registerBlock(Block block) {
        return register(BuiltInRegistries.f_256975_.m_7981_(block).m_135815_(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.m_122961_(BuiltInRegistries.f_257033_, new ResourceLocation("minecraft", name), item);
    }
}
