// Stand-in for Forge 47's FMLJavaModLoadingContext (only what gabeupsp uses).
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    /**
     * Throws until set is called; Forge finds the context of the mod being loaded.
     */
    public static FMLJavaModLoadingContext get() {
        if (current == null) {
            throw new IllegalStateException("No mod is being loaded (use StandInLoader.load)");
        }
        return current;
    }

    public static void set(FMLJavaModLoadingContext context) {
        current = context;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
