// Stand-in for PalladiumCore's DeferredRegister (only what gabeupsp uses).
package net.threetag.palladiumcore.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.RegisterEvent;
import net.threetag.palladiumcore.forge.PalladiumCoreForge;

public class DeferredRegister<T> {
    private final String modId;
    private final PalladiumRegistry<T> palladiumRegistry;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final List<Entry<T, ? extends T>> entries = new ArrayList<>();
    private boolean registered;
    private boolean created;

    private DeferredRegister(String modId, PalladiumRegistry<T> palladiumRegistry, ResourceKey<? extends Registry<T>> registryKey) {
        this.modId = modId;
        this.palladiumRegistry = palladiumRegistry;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, PalladiumRegistry<T> registry) {
        return new DeferredRegister<>(modId, registry, null);
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<? extends Registry<T>> registryKey) {
        return new DeferredRegister<>(modId, null, registryKey);
    }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<R> supplier) {
        if (this.created) {
            throw new IllegalStateException("Cannot add " + id + " to " + this.modId + ": entries were already created");
        }
        RegistrySupplier<R> registrySupplier = new RegistrySupplier<>(new ResourceLocation(this.modId, id));
        this.entries.add(new Entry<>(registrySupplier, supplier));
        return registrySupplier;
    }

    public void register() {
        if (this.registered) {
            throw new IllegalStateException("DeferredRegister of " + this.modId + " was already registered");
        }
        this.registered = true;
        PalladiumCoreForge.getModEventBus(this.modId).addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (this.palladiumRegistry != null) {
            if (!this.created) {
                this.created = true;
                for (Entry<T, ? extends T> entry : this.entries) {
                    entry.create(this.palladiumRegistry);
                }
            }
        } else if (!this.created && event.getRegistryKey().equals(this.registryKey)) {
            this.created = true;
            for (Entry<T, ? extends T> entry : this.entries) {
                entry.registerVanilla(event, this.registryKey);
            }
        }
    }

    private record Entry<T, R extends T>(RegistrySupplier<R> registrySupplier, Supplier<R> supplier) {
        void create(PalladiumRegistry<T> registry) {
            R value = this.supplier.get();
            registry.register(this.registrySupplier.getId(), value);
            this.registrySupplier.bind(value);
        }

        void registerVanilla(RegisterEvent event, ResourceKey<? extends Registry<T>> key) {
            event.register(key, this.registrySupplier.getId(), () -> {
                R value = this.supplier.get();
                this.registrySupplier.bind(value);
                return value;
            });
        }
    }
}
