// Stand-in for Palladium 2's EntityPropertyHandler (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.Palladium;
import net.threetag.palladium.event.PalladiumEvents;
import net.threetag.palladium.network.PalladiumNetwork;
import net.threetag.palladium.network.SyncPropertyMessage;

public class EntityPropertyHandler extends PropertyManager {
    private static final Map<Entity, EntityPropertyHandler> HANDLERS = new WeakHashMap<>();

    private final Entity entity;

    private EntityPropertyHandler(Entity entity) {
        this.entity = entity;
    }

    public static Optional<EntityPropertyHandler> getHandler(Entity entity) {
        if (!(entity instanceof LivingEntity)) {
            return Optional.empty();
        }
        synchronized (HANDLERS) {
            EntityPropertyHandler handler = HANDLERS.get(entity);
            if (handler == null) {
                handler = new EntityPropertyHandler(entity);
                HANDLERS.put(entity, handler);
                PalladiumEvents.REGISTER_PROPERTY.invoker().register(handler);
                handler.fromNBT(handler.savedData());
            }
            return Optional.of(handler);
        }
    }

    @Override
    public <T> void set(PalladiumProperty<T> property, T value) {
        super.set(property, value);
        if (this.entity.m_9236_().f_46443_) {
            return;
        }
        if (property.isPersistent()) {
            if (value == null) {
                savedData().m_128473_(property.getKey());
            } else {
                savedData().m_128365_(property.getKey(), property.toNBT(value));
            }
        }
        sync(property);
    }

    public void syncAll() {
        for (PalladiumProperty<?> property : properties()) {
            sync(property);
        }
    }

    private <T> void sync(PalladiumProperty<T> property) {
        if (property.getSyncType() != SyncType.NONE && !this.entity.m_9236_().f_46443_) {
            PalladiumNetwork.sendToTrackingAndSelf(this.entity, SyncPropertyMessage.of((LivingEntity) this.entity, null, null, property, get(property)));
        }
    }

    private CompoundTag savedData() {
        return Palladium.child(Palladium.entityData(this.entity), "properties");
    }
}
