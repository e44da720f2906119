/*
 * Stand-in for DataFixerUpper's Codec: reads a value from, and writes it to, any DynamicOps format.
 */
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Reading gives the value alone here. DataFixerUpper's Codec decodes into a pair of the value and
 * the input left over, through decode and encode.
 */
public interface Codec<A> {
    <T> DataResult<A> read(DynamicOps<T> ops, T input);

    <T> DataResult<T> write(DynamicOps<T> ops, A value);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return read(ops, input); }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return write(ops, value); }

    Codec<String> STRING = primitive(DynamicOps::getStringValue, DynamicOps::createString);
    Codec<Boolean> BOOL = primitive(DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);

    private static <A> Codec<A> primitive(Reader<A> reader, Writer<A> writer) {
        return new Codec<>() {
            @Override public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return reader.read(ops, input); }

            @Override public <T> DataResult<T> write(DynamicOps<T> ops, A value) { return DataResult.success(writer.write(ops, value)); }
        };
    }

    private static <A extends Number> Codec<A> number(Function<Number, A> convert) {
        return primitive(new Reader<>() {
            @Override public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(convert); }
        }, DynamicOps::createNumeric);
    }

    interface Reader<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    interface Writer<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(value -> value >= min && value <= max ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]"));
    }

    /**
     * Asks the supplier again on every read and write. DataFixerUpper's lazyInitialized builds the
     * codec once and then reuses it.
     */
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> codec) {
        return new Codec<>() {
            @Override public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return codec.get().read(ops, input); }

            @Override public <T> DataResult<T> write(DynamicOps<T> ops, A value) { return codec.get().write(ops, value); }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        Codec<Map<K, V>> codec = new Codec<>() {
            @Override public <T> DataResult<Map<K, V>> read(DynamicOps<T> ops, T input) {
                // Stops at the first entry whose key or value fails and returns a bare error.
                // DataFixerUpper's map codec goes on and keeps the entries it read as a partial
                // result beside the error.
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> result = new LinkedHashMap<>();
                    for (Map.Entry<String, T> entry : map.entrySet()) {
                        DataResult<K> key = keys.read(ops, ops.createString(entry.getKey()));
                        DataResult<V> value = values.read(ops, entry.getValue());
                        if (key.isError()) return DataResult.error(() -> key.error().get().message());
                        if (value.isError()) return DataResult.error(() -> value.error().get().message());
                        result.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(result);
                });
            }

            @Override public <T> DataResult<T> write(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> result = new LinkedHashMap<>();
                for (Map.Entry<K, V> entry : value.entrySet()) {
                    DataResult<String> key = keys.write(ops, entry.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> written = values.write(ops, entry.getValue());
                    if (key.isError()) return DataResult.error(() -> key.error().get().message());
                    if (written.isError()) return written;
                    result.put(key.getOrThrow(), written.getOrThrow());
                }
                return DataResult.success(ops.createMap(result));
            }
        };
        return codec;
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override public <T> DataResult<List<A>> read(DynamicOps<T> ops, T input) {
                // Stops at the first element that fails and returns a bare error. DataFixerUpper's
                // list codec reads the rest and gives the elements it decoded as a partial result
                // with the error.
                return ops.getList(input).flatMap(list -> {
                    List<A> result = new ArrayList<>();
                    for (T item : list) {
                        DataResult<A> decoded = element.read(ops, item);
                        if (decoded.isError()) return DataResult.error(() -> decoded.error().get().message());
                        result.add(decoded.getOrThrow());
                    }
                    return DataResult.success(List.copyOf(result));
                });
            }

            @Override public <T> DataResult<T> write(DynamicOps<T> ops, List<A> value) {
                List<T> result = new ArrayList<>();
                for (A item : value) {
                    DataResult<T> encoded = element.write(ops, item);
                    if (encoded.isError()) return encoded;
                    result.add(encoded.getOrThrow());
                }
                return DataResult.success(ops.createList(result));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> field = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<A> read(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                return field.read(ops, value).mapError(message -> name + ": " + message);
            }

            @Override public <T> DataResult<Map<String, T>> write(DynamicOps<T> ops, A value, Map<String, T> output) {
                return field.write(ops, value).map(written -> {
                    output.put(name, written);
                    return output;
                });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> field = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<Optional<A>> read(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                return field.read(ops, value).map(Optional::of).mapError(message -> name + ": " + message);
            }

            @Override public <T> DataResult<Map<String, T>> write(DynamicOps<T> ops, Optional<A> value, Map<String, T> output) {
                if (value.isEmpty()) return DataResult.success(output);
                return field.write(ops, value.get()).map(written -> {
                    output.put(name, written);
                    return output;
                });
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
                value -> value.equals(defaultValue) ? Optional.empty() : Optional.of(value));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(value -> DataResult.success(to.apply(value)), value -> DataResult.success(from.apply(value)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, value -> DataResult.success(from.apply(value)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<S> read(DynamicOps<T> ops, T input) {
                return base.read(ops, input).flatMap(value -> (DataResult<S>) to.apply(value));
            }

            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<T> write(DynamicOps<T> ops, S value) {
                return ((DataResult<A>) from.apply(value)).flatMap(converted -> base.write(ops, converted));
            }
        };
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    /** Reads the type from typeKey, then the rest of the same map with that type's codec. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> types = this;
        return new Codec<>() {
            @Override public <T> DataResult<E> read(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T typeValue = map.get(typeKey);
                    if (typeValue == null) return DataResult.error(() -> "Missing " + typeKey + " in " + input);
                    return types.read(ops, typeValue).flatMap(found -> {
                        Map<String, T> rest = new LinkedHashMap<>(map);
                        rest.remove(typeKey);
                        return codec.apply(found).read(ops, rest).map(value -> (E) value);
                    });
                });
            }

            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<T> write(DynamicOps<T> ops, E value) {
                A found = type.apply(value);
                Map<String, T> map = new LinkedHashMap<>();
                DataResult<T> typeValue = types.write(ops, found);
                if (typeValue.isError()) return typeValue;
                map.put(typeKey, typeValue.getOrThrow());
                return ((MapCodec<E>) codec.apply(found)).write(ops, value, map).map(ops::createMap);
            }
        };
    }
}
