/*
 * Stand-in for Minecraft's Ingredient: which items a recipe slot accepts, given as items or item
 * tags. Tags are read each time, so a datapack reload changes what matches.
 */
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    /** One accepted entry: an item, or every item of a tag. */
    private record Value(Item item, TagKey<Item> tag) {
        Stream<Item> items() {
            if (item != null) return Stream.of(item);
            List<Item> items = new ArrayList<>();
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) items.add(holder.value());
            return items.stream();
        }
    }

    private static final Codec<Value> VALUE_CODEC = new Codec<>() {
        @Override public <T> DataResult<Value> read(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (map.containsKey("tag")) return ResourceLocation.CODEC.read(ops, map.get("tag"))
                        .map(id -> new Value(null, TagKey.create(Registries.ITEM, id)));
                if (!map.containsKey("item")) return DataResult.error(() -> "An ingredient needs an item or a tag");
                return ResourceLocation.CODEC.read(ops, map.get("item")).flatMap(id -> BuiltInRegistries.ITEM.getOptional(id)
                        .map(item -> DataResult.success(new Value(item, null)))
                        .orElseGet(() -> DataResult.error(() -> "Unknown item " + id)));
            });
        }

        @Override public <T> DataResult<T> write(DynamicOps<T> ops, Value value) {
            return DataResult.success(ops.createMap(value.item != null
                    ? Map.of("item", ops.createString(BuiltInRegistries.ITEM.getKey(value.item).toString()))
                    : Map.of("tag", ops.createString(value.tag.location().toString()))));
        }
    };

    /** An ingredient as one entry or a list of entries; an empty list is the empty ingredient. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override public <T> DataResult<Ingredient> read(DynamicOps<T> ops, T input) {
            if (ops.getList(input).isSuccess()) return VALUE_CODEC.listOf().read(ops, input).map(Ingredient::new);
            return VALUE_CODEC.read(ops, input).map(value -> new Ingredient(List.of(value)));
        }

        @Override public <T> DataResult<T> write(DynamicOps<T> ops, Ingredient ingredient) {
            return ingredient.values.size() == 1 ? VALUE_CODEC.write(ops, ingredient.values.get(0))
                    : VALUE_CODEC.listOf().write(ops, ingredient.values);
        }
    };
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(ingredient -> ingredient.values.isEmpty()
            ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(ingredient));

    /** The network form: the items the ingredient accepts now. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buffer, ingredient) -> {
                ItemStack[] items = ingredient.getItems();
                buffer.writeVarInt(items.length);
                // Only each accepted item's id is written, so the reader rebuilds plain stacks;
                // the game's codec sends the full stacks, with their counts and components.
                for (ItemStack stack : items) buffer.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            },
            buffer -> {
                int size = buffer.readVarInt();
                List<Value> values = new ArrayList<>();
                for (int i = 0; i < size; i++) values.add(new Value(BuiltInRegistries.ITEM.get(buffer.readResourceLocation()), null));
                return new Ingredient(values);
            });

    private final List<Value> values;

    private Ingredient(List<Value> values) { this.values = List.copyOf(values); }

    public static Ingredient of() { return EMPTY; }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(item -> new Value(item.asItem(), null)).toList());
    }

    public static Ingredient of(ItemStack... stacks) { return of(Arrays.stream(stacks)); }

    public static Ingredient of(Stream<ItemStack> stacks) {
        // Only each stack's item is kept, so getItems later gives fresh one-item stacks; the
        // game's Ingredient keeps the given stacks themselves, though it still matches by item
        // alone.
        return new Ingredient(stacks.filter(stack -> !stack.isEmpty()).map(stack -> new Value(stack.getItem(), null)).toList());
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(new Value(null, tag))); }

    /** One stack of each accepted item. */
    public ItemStack[] getItems() {
        Set<Item> items = new LinkedHashSet<>();
        values.forEach(value -> value.items().forEach(items::add));
        return items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override public boolean test(ItemStack stack) {
        // A null stack matches here when the ingredient is empty, whereas the game's Ingredient
        // always rejects null; an empty stack matches only the empty ingredient in both.
        if (stack == null || stack.isEmpty()) return values.isEmpty();
        return values.stream().anyMatch(value -> value.items().anyMatch(stack::is));
    }

    public boolean isEmpty() { return values.isEmpty(); }

    public boolean hasNoItems() { return getItems().length == 0; }

    @Override public boolean equals(Object other) { return other instanceof Ingredient ingredient && ingredient.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }
}
