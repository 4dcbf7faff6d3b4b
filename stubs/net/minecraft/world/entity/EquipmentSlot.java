// Stand-in for Minecraft 1.20.1's EquipmentSlot (only what gabeupsp uses).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0), OFFHAND(Type.HAND, 1);

    public enum Type { HAND }

    private final Type type;
    private final int index;

    EquipmentSlot(Type type, int index) {
        this.type = type;
        this.index = index;
    }

    public int m_20749_() {
        return index;
    }
}
