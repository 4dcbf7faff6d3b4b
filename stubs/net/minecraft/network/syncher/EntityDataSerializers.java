// Stand-in for Minecraft 1.20.1's EntityDataSerializers (only what gabeupsp uses).
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>(v -> v);

    private EntityDataSerializers() {
    }
}
