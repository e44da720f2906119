/*
 * Stand-in for Minecraft's byte, int and long array tags.
 */
package net.minecraft.nbt;

import java.util.Arrays;

public final class ArrayTag implements Tag {
    private final byte id;
    private final Object values;

    private ArrayTag(byte id, Object values) {
        this.id = id;
        this.values = values;
    }

    public static ArrayTag ofBytes(byte[] values) { return new ArrayTag(TAG_BYTE_ARRAY, values.clone()); }

    public static ArrayTag ofInts(int[] values) { return new ArrayTag(TAG_INT_ARRAY, values.clone()); }

    public static ArrayTag ofLongs(long[] values) { return new ArrayTag(TAG_LONG_ARRAY, values.clone()); }

    @Override public byte getId() { return id; }

    /**
     * Returns this same tag, where Minecraft's array tags clone their array; the factories and
     * getters here clone instead, so the held array is never shared.
     */
    @Override public Tag copy() { return this; }

    public byte[] getAsByteArray() { return ((byte[]) values).clone(); }

    public int[] getAsIntArray() { return ((int[]) values).clone(); }

    public long[] getAsLongArray() { return ((long[]) values).clone(); }

    @Override public boolean equals(Object other) {
        return other instanceof ArrayTag tag && tag.id == id && Arrays.deepEquals(new Object[]{values}, new Object[]{tag.values});
    }

    @Override public int hashCode() { return Arrays.deepHashCode(new Object[]{values}); }

    @Override public String toString() {
        return switch (id) {
            case TAG_BYTE_ARRAY -> Arrays.toString((byte[]) values);
            case TAG_INT_ARRAY -> Arrays.toString((int[]) values);
            default -> Arrays.toString((long[]) values);
        };
    }
}
