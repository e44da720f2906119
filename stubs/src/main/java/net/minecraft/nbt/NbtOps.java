/*
 * Stand-in for Minecraft's NbtOps: codecs over NBT tags.
 */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    /**
     * Returns a new empty compound, where Minecraft's NbtOps returns the end tag.
     */
    @Override public Tag empty() { return new CompoundTag(); }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override public Tag createNumeric(Number value) {
        byte id = value instanceof Integer ? Tag.TAG_INT : value instanceof Long ? Tag.TAG_LONG
                : value instanceof Float ? Tag.TAG_FLOAT : value instanceof Byte ? Tag.TAG_BYTE
                : value instanceof Short ? Tag.TAG_SHORT : Tag.TAG_DOUBLE;
        return NumericTag.of(id, value);
    }

    @Override public Tag createBoolean(boolean value) { return NumericTag.of(Tag.TAG_BYTE, (byte) (value ? 1 : 0)); }

    /**
     * Keeps any list as a ListTag, where Minecraft makes byte, int or long array tags from lists
     * of only those numbers.
     */
    @Override public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag tag ? DataResult.success(tag.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag tag ? DataResult.success(tag.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<Boolean> getBooleanValue(Tag input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    @Override public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag list ? DataResult.success(new ArrayList<>(list)) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a compound: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        for (String key : tag.getAllKeys()) map.put(key, tag.get(key));
        return DataResult.success(map);
    }
}
