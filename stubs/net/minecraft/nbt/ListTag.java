// Stand-in for Minecraft 1.20.1's ListTag (only what gabeupsp uses).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    static ListTag readBody(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        byte type = in.readByte();
        int n = in.readInt();
        for (int i = 0; i < n; i++) tag.add(Tag.read(type, in));
        return tag;
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    public int m_7264_() {
        return type;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() {
        return list.toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int i, Tag tag) {
        check(tag);
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        check(tag);
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        // The element type survives removing the last element, so m_7264_ still reports it, where
        // Minecraft resets it to zero.
        return list.remove(i);
    }

    private void check(Tag tag) {
        if (list.isEmpty()) type = tag.m_7060_();
        else if (tag.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int i) {
        return i >= 0 && i < list.size() ? list.get(i).m_7916_() : "";
    }

    /**
     * Converts any numeric element; Minecraft returns zero unless the element is exactly an int
     * tag, and likewise for the double and float getters below.
     */
    public int m_128763_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7047_() : 0;
    }

    public double m_128772_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7061_() : 0.0D;
    }

    public float m_128775_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7057_() : 0.0F;
    }
}
