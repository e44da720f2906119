/*
 * Registers two recipe types and two recipe serializers under the cytenex namespace, one of each
 * for spirit compression and one for spirit decompression. The serializers are what datapack
 * recipe JSON reaches through its type field. Each holder resolves only after its register has
 * been attached to the mod event bus and the registry event has run.
 */
package com.cytenex.cytenex.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The ruin's recipe types and the serializers datapack JSON of type cytenex:spirit_(de)compression is read with. */
public final class ModRecipes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, "cytenex");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "cytenex");

    /**
     * The type and its serializer share the name spirit_compression, so one id names both the
     * recipe type that lookups use and the serializer that reads the JSON.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<SpiritCompressionRecipe>> SPIRIT_COMPRESSION_TYPE =
            RECIPE_TYPES.register("spirit_compression", RecipeType::simple);
    public static final DeferredHolder<RecipeType<?>, RecipeType<SpiritDecompressionRecipe>> SPIRIT_DECOMPRESSION_TYPE =
            RECIPE_TYPES.register("spirit_decompression", RecipeType::simple);
    /**
     * Serializer::new is used as a supplier, so a new serializer is built when the registry event
     * runs.
     */
    public static final DeferredHolder<RecipeSerializer<?>, SpiritCompressionRecipe.Serializer> SPIRIT_COMPRESSION_SERIALIZER =
            RECIPE_SERIALIZERS.register("spirit_compression", SpiritCompressionRecipe.Serializer::new);
    public static final DeferredHolder<RecipeSerializer<?>, SpiritDecompressionRecipe.Serializer> SPIRIT_DECOMPRESSION_SERIALIZER =
            RECIPE_SERIALIZERS.register("spirit_decompression", SpiritDecompressionRecipe.Serializer::new);

    private ModRecipes() {
    }
}
