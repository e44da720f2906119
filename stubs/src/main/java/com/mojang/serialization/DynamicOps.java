/*
 * Stand-in for DataFixerUpper's DynamicOps: how codecs read and build one serialized format
 * (JSON here, NBT in net.minecraft.nbt.NbtOps).
 */
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createList(List<T> values);

    /** Builds a map value; the given map keeps its insertion order. */
    T createMap(Map<String, T> values);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    /** Rebuilds a value of this format in another format. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        DataResult<Map<String, T>> map = getMap(input);
        if (map.isSuccess()) {
            Map<String, U> converted = new java.util.LinkedHashMap<>();
            map.getOrThrow().forEach((key, value) -> converted.put(key, convertTo(out, value)));
            return out.createMap(converted);
        }
        DataResult<List<T>> list = getList(input);
        if (list.isSuccess()) return out.createList(list.getOrThrow().stream().map(value -> convertTo(out, value)).toList());
        if (getStringValue(input).isSuccess()) return out.createString(getStringValue(input).getOrThrow());
        if (getNumberValue(input).isSuccess()) return out.createNumeric(getNumberValue(input).getOrThrow());
        return out.empty();
    }
}
