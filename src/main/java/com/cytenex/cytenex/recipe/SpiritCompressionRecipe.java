/*
 * Cooking-style recipe for spirit compression that adds a required input count and up to eleven
 * extra counted ingredients on top of a standard cooking recipe. The serializer wraps the vanilla
 * cooking serializer in both formats. Both decoders build the base recipe first and then set the
 * two extra fields through withCount and withInputs. A recipe built straight from the constructor
 * keeps the defaults of count 1 and no extra inputs.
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

public final class SpiritCompressionRecipe extends AbstractCookingRecipe {
    private int inputCount = 1;
    private List<SpiritCompressionIngredient> additionalInputs = List.of();

    public List<SpiritCompressionIngredient> additionalInputs() {
        return additionalInputs;
    }

    /**
     * More than eleven inputs are rejected, and List.copyOf keeps later changes to the caller's
     * list out of the recipe.
     */
    private SpiritCompressionRecipe withInputs(List<SpiritCompressionIngredient> inputs) {
        if (inputs.size() > 11) throw new IllegalArgumentException("additional_inputs");
        this.additionalInputs = List.copyOf(inputs);
        return this;
    }

    public SpiritCompressionRecipe(
            String group,
            CookingBookCategory category,
            Ingredient ingredient,
            ItemStack result,
            float experience,
            int refiningTime
    ) {
        super(ModRecipes.SPIRIT_COMPRESSION_TYPE.get(), group, category, ingredient, result, experience, refiningTime);
    }

    public int inputCount() {
        return inputCount;
    }

    public Ingredient inputIngredient() {
        return ingredient;
    }

    /**
     * Returns a copy, so callers can change the stack without changing the recipe's result.
     */
    public ItemStack outputStack(HolderLookup.Provider registries) {
        return getResultItem(registries).copy();
    }

    private SpiritCompressionRecipe withCount(int value) {
        this.inputCount = value;
        return this;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SPIRIT_COMPRESSION_SERIALIZER.get();
    }

    /** Hidden from the recipe book. */
    @Override
    public boolean isSpecial() {
        return true;
    }

    public static final class Serializer implements RecipeSerializer<SpiritCompressionRecipe> {
        /**
         * Vanilla cooking serializer with a default refining time of 1, reused for the common
         * cooking fields.
         */
        private static final RecipeSerializer<SpiritCompressionRecipe> BASE =
                new SimpleCookingSerializer<>(SpiritCompressionRecipe::new, 1);
        /**
         * The JSON form holds input_count, the base cooking recipe nested under recipe, and an
         * optional additional_inputs list that defaults to empty. The recipe getter returns the
         * object itself, so encoding writes its cooking fields under that key. On decode the base
         * codec builds a new recipe, and apply then sets the count and the inputs on it.
         */
        private static final MapCodec<SpiritCompressionRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        Codec.intRange(1, 768).fieldOf("input_count")
                                .forGetter(SpiritCompressionRecipe::inputCount),
                        BASE.codec().codec().fieldOf("recipe").forGetter(recipe -> recipe),
                        SpiritCompressionIngredient.CODEC.listOf().optionalFieldOf("additional_inputs", List.of())
                                .forGetter(SpiritCompressionRecipe::additionalInputs)
                ).apply(instance, (count, recipe, inputs) -> recipe.withCount(count).withInputs(inputs)));
        private static final StreamCodec<RegistryFriendlyByteBuf, SpiritCompressionRecipe> STREAM =
                StreamCodec.of((buffer, recipe) -> {
                    // Field order is the count, the base recipe, the extras size, then each extra,
                    // and the reader below must read them in the same order.
                    buffer.writeVarInt(recipe.inputCount());
                    BASE.streamCodec().encode(buffer, recipe);
                    buffer.writeVarInt(recipe.additionalInputs.size());
                    for (SpiritCompressionIngredient input : recipe.additionalInputs) input.write(buffer);
                }, buffer -> {
                    int count = buffer.readVarInt();
                    // The same 1 to 768 range the JSON codec enforces, checked before the rest is
                    // decoded.
                    if (count < 1 || count > 768) throw new IllegalArgumentException("input_count");
                    SpiritCompressionRecipe recipe = BASE.streamCodec().decode(buffer).withCount(count);
                    int size = buffer.readVarInt();
                    // Matches the eleven-entry limit of withInputs; for example, a size of 2 reads
                    // two ingredients, each with its own count and item list.
                    if (size < 0 || size > 11) throw new IllegalArgumentException("additional_inputs");
                    var inputs = new ArrayList<SpiritCompressionIngredient>();
                    for (int i = 0; i < size; i++) inputs.add(SpiritCompressionIngredient.read(buffer));
                    return recipe.withInputs(inputs);
                });

        @Override
        public MapCodec<SpiritCompressionRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SpiritCompressionRecipe> streamCodec() {
            return STREAM;
        }
    }
}
