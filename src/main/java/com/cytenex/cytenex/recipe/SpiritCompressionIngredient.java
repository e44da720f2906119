/*
 * Recipe input that pairs an ingredient with a required count from 1 to 768, checked both by the
 * codec and by the record constructor. write sends the count, then the ids of every registered
 * item the ingredient accepts. read rebuilds a plain item-list ingredient from those ids.
 */
package com.cytenex.cytenex.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public record SpiritCompressionIngredient(Ingredient ingredient, int count) {
    public static final Codec<SpiritCompressionIngredient> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(SpiritCompressionIngredient::ingredient),
                    Codec.intRange(1, 768).fieldOf("count").forGetter(SpiritCompressionIngredient::count)
            ).apply(instance, SpiritCompressionIngredient::new));

    public SpiritCompressionIngredient {
        if (count < 1 || count > 768) throw new IllegalArgumentException("ingredient count");
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(count);
        // Builds a concrete list by testing a default stack of each registered item against the
        // ingredient.
        List<Item> alternatives = BuiltInRegistries.ITEM.stream()
                .filter(item -> ingredient.test(new ItemStack(item))).toList();
        buffer.writeVarInt(alternatives.size());
        for (Item item : alternatives) buffer.writeResourceLocation(BuiltInRegistries.ITEM.getKey(item));
    }

    public static SpiritCompressionIngredient read(RegistryFriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        int size = buffer.readVarInt();
        // Bounds the candidate count before allocating the array; an out-of-range ingredient count
        // fails later, in the record constructor.
        if (size < 1 || size > 65_536) throw new IllegalArgumentException("ingredient candidates");
        Item[] items = new Item[size];
        for (int i = 0; i < size; i++) items[i] = BuiltInRegistries.ITEM.get(buffer.readResourceLocation());
        return new SpiritCompressionIngredient(Ingredient.of(items), count);
    }
}
