/*
 * Stand-in for Minecraft's CustomData: a free-form NBT compound carried by a stack.
 */
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final Codec<CustomData> CODEC = new Codec<>() {
        @Override public <T> com.mojang.serialization.DataResult<CustomData> read(com.mojang.serialization.DynamicOps<T> ops, T input) {
            return com.mojang.serialization.DataResult.success(of(convert(ops, input)));
        }

        @Override public <T> com.mojang.serialization.DataResult<T> write(com.mojang.serialization.DynamicOps<T> ops, CustomData value) {
            return com.mojang.serialization.DataResult.success(convert(NbtOps.INSTANCE, ops, value.tag));
        }
    };

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public CompoundTag copyTag() { return tag.copy(); }

    public boolean isEmpty() { return tag.isEmpty(); }

    public boolean contains(String key) { return tag.contains(key); }

    /** Changes a copy of the stack's custom data and stores it back, dropping it when empty. */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> change) {
        CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
        change.accept(copy);
        if (copy.isEmpty()) stack.remove(type);
        else stack.set(type, new CustomData(copy));
    }

    @Override public boolean equals(Object other) { return other instanceof CustomData data && data.tag.equals(tag); }

    @Override public int hashCode() { return tag.hashCode(); }

    @Override public String toString() { return tag.toString(); }

    private static <T> CompoundTag convert(com.mojang.serialization.DynamicOps<T> ops, T input) {
        Tag tag = convert(ops, NbtOps.INSTANCE, input);
        // Input that is not a compound gives empty data in this stub, where the game's CustomData
        // codec fails with an error.
        return tag instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** Rewrites a value of one format in another, shape for shape. */
    private static <A, B> B convert(com.mojang.serialization.DynamicOps<A> from, com.mojang.serialization.DynamicOps<B> to, A input) {
        var map = from.getMap(input);
        if (map.isSuccess()) {
            java.util.Map<String, B> result = new java.util.LinkedHashMap<>();
            map.getOrThrow().forEach((key, value) -> result.put(key, convert(from, to, value)));
            return to.createMap(result);
        }
        var list = from.getList(input);
        if (list.isSuccess()) return to.createList(list.getOrThrow().stream().map(value -> convert(from, to, value)).toList());
        var string = from.getStringValue(input);
        if (string.isSuccess()) return to.createString(string.getOrThrow());
        var number = from.getNumberValue(input);
        if (number.isSuccess()) return to.createNumeric(number.getOrThrow());
        return to.empty();
    }
}
