/*
 * Stand-in for Minecraft's CompoundTag: named tags, read back with type-checked getters that
 * answer a default when a key is absent or of another type.
 */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order, so iteration and toString follow put order, whereas
     * Minecraft's CompoundTag uses a hash map whose order does not follow insertion.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    /**
     * Stores a null tag as given, where Minecraft's CompoundTag throws IllegalArgumentException
     * for a null value.
     */
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public Tag get(String key) { return tags.get(key); }

    public void remove(String key) { tags.remove(key); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        return tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }

    public byte getTagType(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((key, tag) -> {
            if (tag instanceof CompoundTag nested && tags.get(key) instanceof CompoundTag mine) mine.merge(nested);
            else tags.put(key, tag.copy());
        });
        return this;
    }

    public void putByte(String key, byte value) { tags.put(key, NumericTag.of(TAG_BYTE, value)); }

    public void putShort(String key, short value) { tags.put(key, NumericTag.of(TAG_SHORT, value)); }

    public void putInt(String key, int value) { tags.put(key, NumericTag.of(TAG_INT, value)); }

    public void putLong(String key, long value) { tags.put(key, NumericTag.of(TAG_LONG, value)); }

    public void putFloat(String key, float value) { tags.put(key, NumericTag.of(TAG_FLOAT, value)); }

    public void putDouble(String key, double value) { tags.put(key, NumericTag.of(TAG_DOUBLE, value)); }

    public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }

    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    public void putByteArray(String key, byte[] value) { tags.put(key, ArrayTag.ofBytes(value)); }

    public void putIntArray(String key, int[] value) { tags.put(key, ArrayTag.ofInts(value)); }

    public void putLongArray(String key, long[] value) { tags.put(key, ArrayTag.ofLongs(value)); }

    public void putUUID(String key, UUID value) {
        putIntArray(key, new int[]{(int) (value.getMostSignificantBits() >> 32), (int) value.getMostSignificantBits(),
                (int) (value.getLeastSignificantBits() >> 32), (int) value.getLeastSignificantBits()});
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.getAsNumber() : 0;
    }

    public byte getByte(String key) { return number(key).byteValue(); }

    public short getShort(String key) { return number(key).shortValue(); }

    public int getInt(String key) { return number(key).intValue(); }

    public long getLong(String key) { return number(key).longValue(); }

    public float getFloat(String key) { return number(key).floatValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) { return tags.get(key) instanceof StringTag tag ? tag.value() : ""; }

    public byte[] getByteArray(String key) {
        return contains(key, TAG_BYTE_ARRAY) ? ((ArrayTag) tags.get(key)).getAsByteArray() : new byte[0];
    }

    public int[] getIntArray(String key) {
        return contains(key, TAG_INT_ARRAY) ? ((ArrayTag) tags.get(key)).getAsIntArray() : new int[0];
    }

    public long[] getLongArray(String key) {
        return contains(key, TAG_LONG_ARRAY) ? ((ArrayTag) tags.get(key)).getAsLongArray() : new long[0];
    }

    public boolean hasUUID(String key) { return getIntArray(key).length == 4; }

    public UUID getUUID(String key) {
        int[] parts = getIntArray(key);
        if (parts.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + parts.length);
        return new UUID((long) parts[0] << 32 | parts[1] & 0xFFFFFFFFL, (long) parts[2] << 32 | parts[3] & 0xFFFFFFFFL);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
        return new ListTag();
    }

    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * Writes keys bare and string values in plain quotes with no escaping, while Minecraft quotes
     * keys where needed and escapes string contents, so text holding a quote or backslash prints
     * differently here.
     */
    @Override public String toString() {
        StringBuilder text = new StringBuilder("{");
        tags.forEach((key, tag) -> text.append(text.length() > 1 ? "," : "").append(key).append(':')
                .append(tag instanceof StringTag string ? '"' + string.value() + '"' : tag.toString()));
        return text.append('}').toString();
    }
}
