// Stand-in for Palladium 2's PalladiumEvents (only what gabeupsp uses).
package net.threetag.palladium.event;

import net.threetag.palladium.util.property.EntityPropertyHandler;
import net.threetag.palladiumcore.event.Event;

public interface PalladiumEvents {
    Event<RegisterProperty> REGISTER_PROPERTY = new Event<>(listeners -> handler -> {
        for (RegisterProperty listener : listeners) {
            listener.register(handler);
        }
    });

    @FunctionalInterface
    interface RegisterProperty {
        void register(EntityPropertyHandler handler);
    }
}
