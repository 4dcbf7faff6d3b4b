/*
 * Registers the microscope and synthesizer bench menu types in the gabeupsp namespace through a
 * deferred register. Each type is created by IForgeMenuType from the menu's constructor that takes
 * a buffer.
 */
package net.zalmevel.gabeupsp.forge.screen;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "gabeupsp");

    public static final RegistryObject<MenuType<MicroscopeBenchMenu>> MICROSCOPE_BENCH_MENU = MENUS.register("microscope_bench_menu",
            () -> IForgeMenuType.create(MicroscopeBenchMenu::new));

    public static final RegistryObject<MenuType<SynthesizerBenchMenu>> SYNTHESIZER_BENCH_MENU = MENUS.register("synthesizer_bench_menu",
            () -> IForgeMenuType.create(SynthesizerBenchMenu::new));

    private ModMenuTypes() {
    }

    /**
     * Must run with the mod's event bus during setup, before the bench menus call get() on either
     * RegistryObject.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
