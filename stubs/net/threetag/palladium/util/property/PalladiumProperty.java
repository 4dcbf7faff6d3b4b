// Stand-in for Palladium 2's PalladiumProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import com.google.gson.JsonElement;

import net.minecraft.nbt.Tag;

public abstract class PalladiumProperty<T> {
    private final String key;
    private String description;
    private SyncType syncType = SyncType.NONE;
    private boolean persistent = true;

    public PalladiumProperty(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public SyncType getSyncType() {
        return this.syncType;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    public PalladiumProperty<T> configurable(String description) {
        this.description = description;
        return this;
    }

    public PalladiumProperty<T> sync(SyncType syncType) {
        this.syncType = syncType;
        return this;
    }

    public PalladiumProperty<T> disablePersistence() {
        this.persistent = false;
        return this;
    }

    public abstract T fromJSON(JsonElement json);

    public abstract Tag toNBT(T value);

    public abstract T fromNBT(Tag tag, T defaultValue);

    @SuppressWarnings("unchecked")
    public T cast(Object value) {
        return (T) value;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
