// Stand-in for PalladiumCore's PalladiumCoreForge (only what gabeupsp uses).
package net.threetag.palladiumcore.forge;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.IEventBus;

public final class PalladiumCoreForge {
    private static final Map<String, IEventBus> MOD_EVENT_BUSES = new HashMap<>();

    private PalladiumCoreForge() {
    }

    public static void registerModEventBus(String modId, IEventBus bus) {
        MOD_EVENT_BUSES.put(modId, bus);
    }

    public static IEventBus getModEventBus(String modId) {
        IEventBus bus = MOD_EVENT_BUSES.get(modId);
        if (bus == null) {
            throw new IllegalStateException("No mod event bus registered for " + modId + "; call PalladiumCoreForge.registerModEventBus first");
        }
        return bus;
    }
}
