/*
 * Defines one creative mode tab, gabeupsp:main, whose icon and contents are built from ModItems
 * only when the game asks for them. The lambdas call get() on item RegistryObjects, which works
 * only because they run after items are registered; reading them at class load would fail.
 * register must be called with the mod event bus.
 */
package net.zalmevel.gabeupsp.forge.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    private ModCreativeTabs() {
    }

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "gabeupsp");

    /**
     * The title is built from the key string itemGroup.gabeupsp.main. The icon supplier builds a
     * fresh NTH_INGOT stack each time it is called.
     */
    public static final RegistryObject<CreativeModeTab> MAIN_TAB = CREATIVE_MODE_TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.gabeupsp.main"))
                    .m_257737_(() -> new ItemStack(ModItems.NTH_INGOT.get()))
                    .m_257501_((params, output) -> {
                        // Each call appends one entry, so the tab shows items in exactly this
                        // order rather than in ModItems' declaration order. For example, the blob
                        // egg comes second among the eggs here but fourth in ModItems.
                        output.m_246326_(ModItems.MICROSCOPE_BENCH.get());
                        output.m_246326_(ModItems.SYNTHESIZER_BENCH.get());
                        output.m_246326_(ModItems.RAW_NTH.get());
                        output.m_246326_(ModItems.NTH_INGOT.get());
                        output.m_246326_(ModItems.LIZARD_SPAWN_EGG.get());
                        output.m_246326_(ModItems.BLOB_SPAWN_EGG.get());
                        output.m_246326_(ModItems.WARPATH_SPAWN_EGG.get());
                        output.m_246326_(ModItems.GLADIATOR_SPAWN_EGG.get());
                        output.m_246326_(ModItems.STRONTIAN_WARRIOR_SPAWN_EGG.get());
                        output.m_246326_(ModItems.THUNDERBIRD_SPAWN_EGG.get());
                        output.m_246326_(ModItems.LIZARD_TAIL.get());
                        output.m_246326_(ModItems.COOKED_LIZARD_TAIL.get());
                        output.m_246326_(ModItems.MUTAGENIC_ENZYME.get());
                        output.m_246326_(ModItems.GENE_STABILIZER.get());
                        output.m_246326_(ModItems.GENETIC_REFINEMENT_AGENT.get());
                        output.m_246326_(ModItems.REBIRTHING_AGENT.get());
                        output.m_246326_(ModItems.GENE_TEMPLATE.get());
                        output.m_246326_(ModItems.SILICON.get());
                        output.m_246326_(ModItems.REDSTONE_FLUX_INDUCTOR.get());
                        output.m_246326_(ModItems.COPPER_CIRCUIT.get());
                        output.m_246326_(ModItems.IRON_CIRCUIT.get());
                        output.m_246326_(ModItems.GOLD_CIRCUIT.get());
                        output.m_246326_(ModItems.EMERALD_CIRCUIT.get());
                        output.m_246326_(ModItems.AMETHYST_CIRCUIT.get());
                        output.m_246326_(ModItems.NTH_CIRCUIT.get());
                        // All 28 items from ModItems are listed here. An item added there appears
                        // in the tab only if a matching call is added to this list.
                        output.m_246326_(ModItems.NTH_ORE.get());
                        output.m_246326_(ModItems.DEEPSLATE_NTH_ORE.get());
                        output.m_246326_(ModItems.DIONESIUM_METEOR_CORE_BLOCK.get());
                    })
                    .m_257652_());

    /**
     * Must receive the mod event bus so the tab is created during registration.
     */
    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
