// Stand-in for Minecraft 1.20.1's DataSlot (only what gabeupsp uses).
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    public static DataSlot m_39406_(ContainerData data, int index) {
        return new DataSlot() {
            public int m_6501_() {
                return data.m_6413_(index);
            }

            public void m_6422_(int value) {
                data.m_8050_(index, value);
            }
        };
    }

    public abstract int m_6501_();

    public abstract void m_6422_(int value);

    public boolean m_39409_() {
        int value = m_6501_();
        boolean changed = value != prevValue;
        prevValue = value;
        return changed;
    }
}
