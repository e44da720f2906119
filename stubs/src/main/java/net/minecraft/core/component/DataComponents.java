/*
 * Stand-in for Minecraft's DataComponents: the vanilla component types.
 */
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", b -> b.persistent(CustomData.CODEC));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size",
            b -> b.persistent(Codec.intRange(1, 99)).networkSynchronized(VAR_INT));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage",
            b -> b.persistent(Codec.intRange(1, Integer.MAX_VALUE)).networkSynchronized(VAR_INT));
    public static final DataComponentType<Integer> DAMAGE = register("damage",
            b -> b.persistent(Codec.intRange(0, Integer.MAX_VALUE)).networkSynchronized(VAR_INT));
    /**
     * With no codecs here, food is transient and neither saved nor synced, while Minecraft's food
     * component is both saved and synced.
     */
    public static final DataComponentType<FoodProperties> FOOD = register("food", b -> b);
    public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = register("block_entity_data", b -> b.persistent(CustomData.CODEC));
    /**
     * This is also transient here, though Minecraft saves and syncs block state.
     */
    public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = register("block_state", b -> b);
    /**
     * This has no stream codec here, while Minecraft also syncs enchantments.
     */
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", b -> b.persistent(ItemEnchantments.CODEC));
    /** What an enchanted book holds to pass on, as opposed to enchantments acting on the stack itself. */
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", b -> b.persistent(ItemEnchantments.CODEC));

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, "minecraft:" + name,
                builder.apply(DataComponentType.builder()).build());
    }

    private DataComponents() {
    }
}
