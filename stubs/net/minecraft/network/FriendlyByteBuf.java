// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (only what gabeupsp uses).
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The data lives in a byte array this class owns and grows on demand, while Minecraft's class
 * wraps a Netty buffer passed to its constructor.
 */
public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    public FriendlyByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public FriendlyByteBuf copy() {
        return new FriendlyByteBuf(Arrays.copyOfRange(data, readerIndex, writerIndex));
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private void need(int n) {
        if (readerIndex + n > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    public FriendlyByteBuf writeByte(int v) {
        ensure(1);
        data[writerIndex++] = (byte) v;
        return this;
    }

    public byte readByte() {
        need(1);
        return data[readerIndex++];
    }

    public short readUnsignedByte() {
        return (short) (readByte() & 0xFF);
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        return writeByte(v ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeShort(int v) {
        return writeByte(v >> 8).writeByte(v);
    }

    public short readShort() {
        return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF);
    }

    public FriendlyByteBuf writeInt(int v) {
        return writeShort(v >> 16).writeShort(v);
    }

    public int readInt() {
        return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF;
    }

    public FriendlyByteBuf writeLong(long v) {
        return writeInt((int) (v >> 32)).writeInt((int) v);
    }

    public long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    public FriendlyByteBuf writeDouble(double v) {
        return writeLong(Double.doubleToLongBits(v));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int m_130242_() {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            result |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return result;
    }

    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    public FriendlyByteBuf m_130070_(String s) {
        return m_130072_(s, 32767);
    }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new RuntimeException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        return m_130087_(bytes);
    }

    public String m_130277_() {
        return m_130136_(32767);
    }

    public String m_130136_(int maxLength) {
        int n = m_130242_();
        if (n > maxLength * 3) throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 3 + ")");
        if (n < 0) throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
        need(n);
        String s = new String(data, readerIndex, n, StandardCharsets.UTF_8);
        readerIndex += n;
        if (s.length() > maxLength) throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130136_(32767));
    }

    /**
     * Each coordinate is written as its own four-byte int, twelve bytes in all, while Minecraft
     * packs the position into one long, so the layout differs from real packets.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(Tag.TAG_END);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            NbtIo.m_128941_(tag, new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new RuntimeException("Failed to write NBT", e);
        }
        return writeBytes(bytes.toByteArray());
    }

    /**
     * No size limit applies to the tag read here, while Minecraft caps it at 2097152 bytes through
     * an NBT accounter.
     */
    public CompoundTag m_130260_() {
        need(1);
        if (data[readerIndex] == Tag.TAG_END) {
            readerIndex++;
            return null;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, writerIndex - readerIndex);
        try {
            CompoundTag tag = NbtIo.m_128928_(new DataInputStream(in));
            readerIndex = writerIndex - in.available();
            return tag;
        } catch (IOException e) {
            throw new RuntimeException("Failed to read NBT", e);
        }
    }

    /**
     * limitedTag is ignored and the stack's own tag is always sent, while Forge uses the flag to
     * choose between that tag and the item's share tag.
     */
    public FriendlyByteBuf writeItemStack(ItemStack stack, boolean limitedTag) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // The item goes out as its registry name string, and m_130267_ reads it back the same way,
        // while Minecraft writes the item's numeric registry id as a VarInt.
        m_130085_(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
        writeByte(stack.m_41613_());
        return m_130079_(stack.m_41783_());
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(m_130281_());
        ItemStack stack = new ItemStack(item, readByte());
        stack.m_41751_(m_130260_());
        return stack;
    }
}
