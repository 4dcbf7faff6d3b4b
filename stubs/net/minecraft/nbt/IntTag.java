// Stand-in for Minecraft 1.20.1's IntTag (only what gabeupsp uses).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    public static IntTag m_128679_(int data) {
        return new IntTag(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_INT;
    }

    @Override
    public Number m_7974_() {
        return data;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data);
    }
}
