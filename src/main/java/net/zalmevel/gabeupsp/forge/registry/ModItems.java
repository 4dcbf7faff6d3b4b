/*
 * Declares every item of the mod in one Forge DeferredRegister under gabeupsp: plain items, block
 * items for ModBlocks, six spawn eggs for ModEntities' types, one food and two items with their
 * own classes. Suppliers run only during registration, and the BlockItem suppliers read ModBlocks
 * with get(), which works because Forge fills the block registry before the item registry.
 * ModCreativeTabs lists these items by reading the same RegistryObjects.
 */
package net.zalmevel.gabeupsp.forge.registry;

import net.zalmevel.gabeupsp.forge.item.GeneTemplateItem;
import net.zalmevel.gabeupsp.forge.item.RebirthingAgentItem;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private ModItems() {
    }

    /**
     * Ids become gabeupsp:<name>, and each block item's id matches its block's id in ModBlocks,
     * pairing the block with its item.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "gabeupsp");

    /**
     * The get() inside the supplier is resolved at item registration, not at class load, so the
     * bench block must already be registered by then.
     */
    public static final RegistryObject<Item> MICROSCOPE_BENCH = ITEMS.register("microscope_bench",
            () -> new BlockItem(ModBlocks.MICROSCOPE_BENCH.get(), new Item.Properties()));

    public static final RegistryObject<Item> SYNTHESIZER_BENCH = ITEMS.register("synthesizer_bench",
            () -> new BlockItem(ModBlocks.SYNTHESIZER_BENCH.get(), new Item.Properties()));

    public static final RegistryObject<Item> RAW_NTH = ITEMS.register("raw_nth", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> NTH_INGOT = ITEMS.register("nth_ingot", () -> new Item(new Item.Properties()));

    /**
     * The entity type is passed as the RegistryObject itself rather than through get(), so the egg
     * resolves the type lazily. The two ints are the egg's background and highlight colors as
     * packed RGB values.
     */
    public static final RegistryObject<Item> LIZARD_SPAWN_EGG = ITEMS.register("lizard_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.LIZARD, 5268787, 13018475, new Item.Properties()));

    public static final RegistryObject<Item> STRONTIAN_WARRIOR_SPAWN_EGG = ITEMS.register("strontian_warrior_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.STRONTIAN_WARRIOR, 11610666, 13936951, new Item.Properties()));

    public static final RegistryObject<Item> THUNDERBIRD_SPAWN_EGG = ITEMS.register("thunderbird_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.THUNDERBIRD, 11739682, 3107071, new Item.Properties()));

    public static final RegistryObject<Item> BLOB_SPAWN_EGG = ITEMS.register("blob_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.BLOB, 858957, 14928202, new Item.Properties()));

    public static final RegistryObject<Item> WARPATH_SPAWN_EGG = ITEMS.register("warpath_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.WARPATH, 1118481, 12394271, new Item.Properties()));

    public static final RegistryObject<Item> GLADIATOR_SPAWN_EGG = ITEMS.register("gladiator_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.GLADIATOR, 8330525, 15058010, new Item.Properties()));

    public static final RegistryObject<Item> LIZARD_TAIL = ITEMS.register("lizard_tail", () -> new Item(new Item.Properties()));

    /**
     * This is the only entry that changes its Item.Properties, adding a Foods constant through
     * m_41489_; the raw LIZARD_TAIL above keeps the defaults.
     */
    public static final RegistryObject<Item> COOKED_LIZARD_TAIL = ITEMS.register("cooked_lizard_tail",
            () -> new Item(new Item.Properties().m_41489_(Foods.f_38823_)));

    public static final RegistryObject<Item> MUTAGENIC_ENZYME = ITEMS.register("mutagenic_enzyme", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> GENE_STABILIZER = ITEMS.register("gene_stabilizer", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> GENETIC_REFINEMENT_AGENT = ITEMS.register("genetic_refinement_agent", () -> new Item(new Item.Properties()));

    /**
     * These two are the only entries built from item classes of this mod; their behavior lives in
     * those classes.
     */
    public static final RegistryObject<Item> REBIRTHING_AGENT = ITEMS.register("rebirthing_agent", () -> new RebirthingAgentItem(new Item.Properties()));

    public static final RegistryObject<Item> GENE_TEMPLATE = ITEMS.register("gene_template", () -> new GeneTemplateItem(new Item.Properties()));

    public static final RegistryObject<Item> SILICON = ITEMS.register("silicon", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> REDSTONE_FLUX_INDUCTOR = ITEMS.register("redstone_flux_inductor", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> COPPER_CIRCUIT = ITEMS.register("copper_circuit", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> IRON_CIRCUIT = ITEMS.register("iron_circuit", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> GOLD_CIRCUIT = ITEMS.register("gold_circuit", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> EMERALD_CIRCUIT = ITEMS.register("emerald_circuit", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> AMETHYST_CIRCUIT = ITEMS.register("amethyst_circuit", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> NTH_CIRCUIT = ITEMS.register("nth_circuit", () -> new Item(new Item.Properties()));

    /**
     * The ore and meteor core block items follow the same pattern as the benches, each wrapping
     * the ModBlocks entry of the same name.
     */
    public static final RegistryObject<Item> NTH_ORE = ITEMS.register("nth_ore",
            () -> new BlockItem(ModBlocks.NTH_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> DEEPSLATE_NTH_ORE = ITEMS.register("deepslate_nth_ore",
            () -> new BlockItem(ModBlocks.DEEPSLATE_NTH_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> DIONESIUM_METEOR_CORE_BLOCK = ITEMS.register("dionesium_meteor_core_block",
            () -> new BlockItem(ModBlocks.DIONESIUM_METEOR_CORE_BLOCK.get(), new Item.Properties()));

    /**
     * Must receive the mod event bus. Without it no item is registered, and the get() calls in
     * ModCreativeTabs would fail.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
