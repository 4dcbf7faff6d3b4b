// Stand-in for Minecraft 1.20.1's SynchedEntityData (only what gabeupsp uses).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ENTITY_ID_POOL.containsKey(clazz)) {
            id = ENTITY_ID_POOL.get(clazz) + 1;
        } else {
            int last = -1;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ENTITY_ID_POOL.containsKey(c)) {
                    last = ENTITY_ID_POOL.get(c);
                    break;
                }
            }
            id = last + 1;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ENTITY_ID_POOL.put(clazz, id);
        return serializer.m_135021_(id);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (values.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        values.put(id, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_())) throw new NullPointerException("Unregistered data accessor " + key + " for " + entity.getClass().getSimpleName());
        return (T) values.get(key.m_135015_());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        T current = m_135370_(key);
        // When a value changes, the entity is not notified and nothing is marked dirty, while
        // Minecraft calls the entity's onSyncedDataUpdated and flags the entry for syncing to
        // clients.
        if (!java.util.Objects.equals(current, value)) {
            values.put(key.m_135015_(), key.m_135016_().m_7020_(value));
        }
    }
}
