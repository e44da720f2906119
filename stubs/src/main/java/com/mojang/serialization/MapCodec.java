/*
 * Stand-in for DataFixerUpper's MapCodec: reads a value from the fields of a map and writes its
 * fields back into one.
 */
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Reads a value from the entries of a map and writes its entries into a given map; codec wraps it
 * to read a whole map value and to write into a fresh LinkedHashMap.
 */
public interface MapCodec<A> {
    <T> DataResult<A> read(DynamicOps<T> ops, Map<String, T> input);

    <T> DataResult<Map<String, T>> write(DynamicOps<T> ops, A value, Map<String, T> output);

    default Codec<A> codec() {
        MapCodec<A> fields = this;
        return new Codec<>() {
            @Override public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> fields.read(ops, map));
            }

            @Override public <T> DataResult<T> write(DynamicOps<T> ops, A value) {
                return fields.write(ops, value, new LinkedHashMap<>()).map(ops::createMap);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> base = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<S> read(DynamicOps<T> ops, Map<String, T> input) {
                return base.read(ops, input).map(to);
            }

            @Override public <T> DataResult<Map<String, T>> write(DynamicOps<T> ops, S value, Map<String, T> output) {
                return base.write(ops, from.apply(value), output);
            }
        };
    }

    static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override public <T> DataResult<A> read(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value); }

            @Override public <T> DataResult<Map<String, T>> write(DynamicOps<T> ops, A ignored, Map<String, T> output) {
                return DataResult.success(output);
            }
        };
    }
}
