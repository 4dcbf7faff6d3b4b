// Stand-in for Minecraft 1.20.1's EntityDataSerializer (only what gabeupsp uses).
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public final class EntityDataSerializer<T> {
    private final UnaryOperator<T> copier;

    EntityDataSerializer(UnaryOperator<T> copier) {
        this.copier = copier;
    }

    public EntityDataAccessor<T> m_135021_(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    public T m_7020_(T value) {
        return copier.apply(value);
    }
}
