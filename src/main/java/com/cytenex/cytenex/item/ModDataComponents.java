package com.cytenex.cytenex.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "cytenex");

    /** The mode a spirit staff or immortal artifact is in; a stack without it is in mode 0. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> TOOL_MODE =
            DATA_COMPONENTS.register("tool_mode", () -> DataComponentType.<Integer>builder().persistent(Codec.INT).build());
    /** The source definition a generic source vein item carries. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> SOURCE_DEFINITION_ID =
            DATA_COMPONENTS.register("source_definition_id", () -> DataComponentType.<ResourceLocation>builder().persistent(ResourceLocation.CODEC).build());
    /** The time phase tier of a Time Shift Staff; a stack without it is at tier 0. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> TIME_SHIFT_TIER =
            DATA_COMPONENTS.register("time_shift_tier", () -> DataComponentType.<Integer>builder().persistent(Codec.INT).build());

    private ModDataComponents() {
    }
}
