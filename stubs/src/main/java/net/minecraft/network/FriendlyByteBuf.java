/*
 * Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with a reader and a writer
 * index, and the game's var-int, string and id encodings.
 */
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {
    }

    /**
     * Shares the byte array but copies both indices, so reads and writes here don't move the
     * source's indices, while Minecraft's wrapper works on the source buffer itself.
     */
    protected FriendlyByteBuf(FriendlyByteBuf source) {
        this.bytes = source.bytes;
        this.writerIndex = source.writerIndex;
        this.readerIndex = source.readerIndex;
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    public byte[] toByteArray() { return Arrays.copyOfRange(bytes, readerIndex, writerIndex); }

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No readable bytes left");
        return bytes[readerIndex++];
    }

    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }

    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | readUnsignedByte();
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    public FriendlyByteBuf writeFloat(float value) { return writeInt(Float.floatToIntBits(value)); }

    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    public FriendlyByteBuf writeDouble(double value) { return writeLong(Double.doubleToLongBits(value)); }

    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte((int) value);
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new RuntimeException("VarLong too big");
            byte next = readByte();
            value |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeVarInt(int value) { return writeVarLong(value & 0xFFFFFFFFL); }

    /**
     * Accepts encodings of up to ten bytes if the value fits in 32 bits, where Minecraft rejects a
     * var-int longer than five bytes.
     */
    public int readVarInt() {
        long value = readVarLong();
        if (value >>> 32 != 0) throw new RuntimeException("VarInt too big");
        return (int) value;
    }

    public FriendlyByteBuf writeByteArray(byte[] value) {
        writeVarInt(value.length);
        for (byte b : value) writeByte(b);
        return this;
    }

    /**
     * Takes any length the var-int gives, where Minecraft's readByteArray first checks it against
     * the readable bytes and readUtf against its 32767-character maximum.
     */
    public byte[] readByteArray() {
        byte[] value = new byte[readVarInt()];
        for (int i = 0; i < value.length; i++) value[i] = readByte();
        return value;
    }

    public FriendlyByteBuf writeUtf(String value) { return writeByteArray(value.getBytes(StandardCharsets.UTF_8)); }

    public String readUtf() { return new String(readByteArray(), StandardCharsets.UTF_8); }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }

    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    public FriendlyByteBuf writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        return writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }

    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }

    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
}
