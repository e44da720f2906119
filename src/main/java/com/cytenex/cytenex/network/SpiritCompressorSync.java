/*
 * Carries the spirit compressor recipe catalog as a network payload. For each entry the encoder
 * writes the id, the input count, the reversed flag, the outputs, the input ingredient as a list
 * of item ids, and then the additional ingredients. The decoder reads the same fields in the same
 * order and rebuilds each entry. It checks every length and count against fixed limits, and any
 * out-of-range value aborts the whole payload with IllegalArgumentException.
 */
package com.cytenex.cytenex.network;

import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;
import com.cytenex.cytenex.recipe.SpiritCompressionIngredient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public record SpiritCompressorSync(List<SpiritCompressorRecipes.Entry> entries)
        implements CustomPacketPayload {
    public static final Type<SpiritCompressorSync> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cytenex", "spirit_compressor_catalog"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SpiritCompressorSync> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> {
                // The entry count prefixes the list so the decoder knows how many entries to read.
                buffer.writeVarInt(payload.entries.size());
                for (SpiritCompressorRecipes.Entry entry : payload.entries) {
                    buffer.writeResourceLocation(entry.id());
                    buffer.writeVarLong(entry.count());
                    buffer.writeBoolean(entry.reversed());
                    buffer.writeVarInt(entry.outputs().size());
                    for (ItemStack output : entry.outputs())
                        ItemStack.STREAM_CODEC.encode(buffer, output);
                    // The input ingredient is sent as the list of registry items it accepts.
                    List<Item> inputs = BuiltInRegistries.ITEM.stream()
                                    .filter(item -> entry.input().test(new ItemStack(item)))
                            .toList();
                    // Each entry tests every registry item once against its ingredient, and only
                    // the ids of the matching items are sent.
                    buffer.writeVarInt(inputs.size());
                    for (Item item : inputs)
                        buffer.writeResourceLocation(BuiltInRegistries.ITEM.getKey(item));
                    buffer.writeVarInt(entry.additionalInputs().size());
                    for (SpiritCompressionIngredient ingredient : entry.additionalInputs())
                        ingredient.write(buffer);
                }
            }, buffer -> {
                // Each count is checked with bounded before anything is allocated or read. A
                // declared size of 9000 fails, while a size of 0 gives an empty catalog.
                int size = bounded(buffer.readVarInt(), 0, 8192);
                List<SpiritCompressorRecipes.Entry> entries = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    ResourceLocation id = buffer.readResourceLocation();
                    long count = buffer.readVarLong();
                    // Input counts outside 1 to 768 are rejected.
                    if (count < 1L || count > 768L)
                        throw new IllegalArgumentException("input count");
                    boolean reversed = buffer.readBoolean();
                    // At least one output is required, because the first output becomes the
                    // entry's main output and the rest become its extras. For example, 12 outputs
                    // give one main output and eleven extras.
                    int outputCount = bounded(buffer.readVarInt(), 1, 12);
                    List<ItemStack> outputs = new ArrayList<>();
                    for (int j = 0; j < outputCount; j++)
                        outputs.add(ItemStack.STREAM_CODEC.decode(buffer));
                    // The ingredient must list between 1 and 65536 item ids.
                    int inputs = bounded(buffer.readVarInt(), 1, 65536);
                    Item[] items = new Item[inputs];
                    for (int j = 0; j < inputs; j++)
                        items[j] = BuiltInRegistries.ITEM.get(buffer.readResourceLocation());
                    // Up to 11 additional ingredients are accepted. Each one reads its own fields
                    // through SpiritCompressionIngredient.read.
                    int extra = bounded(buffer.readVarInt(), 0, 11);
                    List<SpiritCompressionIngredient> extras = new ArrayList<>();
                    for (int j = 0; j < extra; j++)
                        extras.add(SpiritCompressionIngredient.read(buffer));
                    // Reversed (decompression) entries must carry no additional inputs.
                    if (reversed && extra != 0)
                        throw new IllegalArgumentException("decompression inputs");
                    // The item ids are rebuilt into a single Ingredient. getFirst cannot fail here
                    // because outputCount is at least 1.
                    entries.add(new SpiritCompressorRecipes.Entry(
                            id, Ingredient.of(items), count, outputs.getFirst(),
                            List.copyOf(outputs.subList(1, outputs.size())), reversed,
                            extras));
                }
                return new SpiritCompressorSync(List.copyOf(entries));
            });

    @Override
    public Type<SpiritCompressorSync> type() {
        return TYPE;
    }

    /**
     * Returns the value unchanged when it lies in the inclusive range, and throws otherwise. Every
     * violation shares the same message.
     */
    private static int bounded(int value, int min, int max) {
        if (value < min || value > max) throw new IllegalArgumentException("catalog size");
        return value;
    }
}
