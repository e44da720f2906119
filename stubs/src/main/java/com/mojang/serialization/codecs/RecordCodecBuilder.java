/*
 * Stand-in for DataFixerUpper's RecordCodecBuilder: a codec for a record built from named fields,
 * each read with its own codec and written back through its getter.
 */
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

/**
 * Pairs each field's MapCodec with the getter that pulls that field's value from the record. group
 * keeps the fields in order, and apply wraps a constructor into one MapCodec. Reading fills an
 * array by field index and casts each slot to the constructor's argument of the same position.
 * Writing runs every getter and field codec in that same order into one shared output map.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    public static <O> Instance<O> instance() { return new Instance<>(); }

    public static final class Instance<O> {
        public <A> RecordCodecBuilder<O, A> point(A value) { return new RecordCodecBuilder<>(o -> value, MapCodec.unit(value)); }

        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) { return new P1<>(List.of(f1)); }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(List.of(f1, f2));
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                                     RecordCodecBuilder<O, T3> f3) {
            return new P3<>(List.of(f1, f2, f3));
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                                             RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return new P4<>(List.of(f1, f2, f3, f4));
        }

        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) {
            return new P5<>(List.of(f1, f2, f3, f4, f5));
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new P6<>(List.of(f1, f2, f3, f4, f5, f6));
        }

        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7) {
            return new P7<>(List.of(f1, f2, f3, f4, f5, f6, f7));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) {
            return new P8<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8));
        }
    }

    /** The fields of a group, applied to a constructor taking their values in order. */
    private abstract static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }

        RecordCodecBuilder<O, O> build(Function<Object[], O> constructor) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                @Override public <T> DataResult<O> read(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> value = fields.get(i).codec.read(ops, input);
                        // Reading stops at the first field that fails and returns only that
                        // field's message, unlike DataFixerUpper, which goes on through the
                        // remaining fields and joins all their error messages.
                        if (value.isError()) return DataResult.error(() -> value.error().get().message());
                        values[i] = value.getOrThrow();
                    }
                    // A RuntimeException from the constructor becomes an error result carrying its
                    // message, or "null" when it has none, whereas DataFixerUpper lets such an
                    // exception propagate.
                    try {
                        return DataResult.success(constructor.apply(values));
                    } catch (RuntimeException invalid) {
                        return DataResult.error(() -> String.valueOf(invalid.getMessage()));
                    }
                }

                @Override public <T> DataResult<Map<String, T>> write(DynamicOps<T> ops, O value, Map<String, T> output) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        DataResult<Map<String, T>> written = writeField(field, ops, value, output);
                        if (written.isError()) return written;
                    }
                    return DataResult.success(output);
                }
            });
        }

        private static <O, F, T> DataResult<Map<String, T>> writeField(RecordCodecBuilder<O, F> field, DynamicOps<T> ops,
                                                                        O value, Map<String, T> output) {
            return field.codec.write(ops, field.getter.apply(value), output);
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P1<O, T1> extends Product<O> {
        P1(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> f) {
            return build(v -> f.apply((T1) v[0]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P2<O, T1, T2> extends Product<O> {
        P2(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P3<O, T1, T2, T3> extends Product<O> {
        P3(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, T1, T2, T3, T4> extends Product<O> {
        P4(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P5<O, T1, T2, T3, T4, T5> extends Product<O> {
        P5(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P6<O, T1, T2, T3, T4, T5, T6> extends Product<O> {
        P6(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P7<O, T1, T2, T3, T4, T5, T6, T7> extends Product<O> {
        P7(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> extends Product<O> {
        P8(List<RecordCodecBuilder<O, ?>> fields) { super(fields); }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7]));
        }
    }
}
