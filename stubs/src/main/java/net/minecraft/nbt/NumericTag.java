/*
 * Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double).
 */
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public static NumericTag of(byte id, Number value) { return new NumericTag(id, value); }

    @Override public byte getId() { return id; }

    @Override public Tag copy() { return this; }

    public Number getAsNumber() { return value; }

    public int getAsInt() { return value.intValue(); }

    public long getAsLong() { return value.longValue(); }

    public double getAsDouble() { return value.doubleValue(); }

    public float getAsFloat() { return value.floatValue(); }

    public byte getAsByte() { return value.byteValue(); }

    @Override public boolean equals(Object other) {
        return other instanceof NumericTag tag && tag.id == id && tag.value.equals(value);
    }

    @Override public int hashCode() { return value.hashCode() * 31 + id; }

    /**
     * Prints only the number, while Minecraft prints SNBT suffixes such as 1b or 2L for the
     * non-int types.
     */
    @Override public String toString() { return value.toString(); }
}
