/*
 * Defines a cooking-style recipe that also needs a minimum stack of its input and can give up to
 * 11 extra output stacks. The nested Serializer reuses the vanilla cooking codec for the base
 * fields and wraps input_count and additional_results around it, both for data files and for the
 * network. Decoding builds the base recipe first, then sets the count and extra results on that
 * same instance through withCount and withResults, so those fields are settled only once decoding
 * returns.
 */
package com.cytenex.cytenex.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCookingSerializer;

public final class SpiritDecompressionRecipe extends AbstractCookingRecipe {
    /**
     * Defaults to 1; both codecs keep it within 1 to 64.
     */
    private int inputCount = 1;
    private List<ItemStack> additionalResults = List.of();

    public List<ItemStack> additionalResults() {
        return additionalResults;
    }

    /**
     * Rejects more than 11 stacks or any empty stack, then stores copies, so later changes to the
     * caller's stacks don't reach the recipe; an empty list is allowed.
     */
    private SpiritDecompressionRecipe withResults(List<ItemStack> results) {
        if (results.size() > 11
                || results.stream().anyMatch(ItemStack::isEmpty))
            throw new IllegalArgumentException("additional_results");
        this.additionalResults = results.stream().map(ItemStack::copy).toList();
        return this;
    }

    public SpiritDecompressionRecipe(String group, CookingBookCategory category, Ingredient ingredient,
            ItemStack result, float experience, int cookingTime) {
        super(ModRecipes.SPIRIT_DECOMPRESSION_TYPE.get(), group, category, ingredient, result, experience, cookingTime);
    }

    public int inputCount() { return inputCount; }
    public Ingredient inputIngredient() { return ingredient; }
    /**
     * Returns a copy so callers can change the stack without altering the recipe's own result.
     */
    public ItemStack outputStack(HolderLookup.Provider registries) { return getResultItem(registries).copy(); }

    private SpiritDecompressionRecipe withCount(int count) {
        inputCount = count;
        return this;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SPIRIT_DECOMPRESSION_SERIALIZER.get();
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    public static final class Serializer implements RecipeSerializer<SpiritDecompressionRecipe> {
        /**
         * Reuses the vanilla cooking serializer with a default cooking time of 1.
         */
        private static final RecipeSerializer<SpiritDecompressionRecipe> BASE =
                new SimpleCookingSerializer<>(SpiritDecompressionRecipe::new, 1);

        /**
         * Data format with the vanilla cooking fields nested under "recipe", for example
         * {"input_count": 4, "recipe": {...}, "additional_results": [...]}; a missing
         * additional_results becomes an empty list, and an input_count outside 1 to 64 fails as a
         * codec error.
         */
        private static final MapCodec<SpiritDecompressionRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.intRange(1, 64).fieldOf("input_count").forGetter(SpiritDecompressionRecipe::inputCount),
                BASE.codec().codec().fieldOf("recipe").forGetter(recipe -> recipe),
                ItemStack.CODEC.listOf().optionalFieldOf("additional_results", List.of())
                        .forGetter(SpiritDecompressionRecipe::additionalResults))
                .apply(instance, (count, recipe, results) -> recipe.withCount(count).withResults(results)));
        /**
         * Network order is count, base recipe, result size, then each stack; the decoder reads in
         * exactly this order.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, SpiritDecompressionRecipe> STREAM = StreamCodec.of(
                (buffer, recipe) -> {
                    buffer.writeVarInt(recipe.inputCount());
                    BASE.streamCodec().encode(buffer, recipe);
                    buffer.writeVarInt(recipe.additionalResults.size());
                    for (ItemStack result : recipe.additionalResults)
                        ItemStack.STREAM_CODEC.encode(buffer, result);
                },
                buffer -> {
                    int count = buffer.readVarInt();
                    // Checks the same 1 to 64 range as the codec, since the network path doesn't
                    // go through it.
                    if (count < 1 || count > 64)
                        throw new IllegalArgumentException("input_count");
                    var recipe = BASE.streamCodec().decode(buffer).withCount(count);
                    int resultCount = buffer.readVarInt();
                    // Bounding the size before the loop keeps a bad packet from driving a long
                    // read; withResults then rejects empty stacks.
                    if (resultCount < 0 || resultCount > 11)
                        throw new IllegalArgumentException("additional_results");
                    var results = new ArrayList<ItemStack>();
                    for (int i = 0; i < resultCount; i++)
                        results.add(ItemStack.STREAM_CODEC.decode(buffer));
                    return recipe.withResults(results);
                });

        @Override
        public MapCodec<SpiritDecompressionRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SpiritDecompressionRecipe> streamCodec() {
            return STREAM;
        }
    }
}
