/*
 * Builds a display stack of the miniature immortal ruin item whose custom data carries a Reversed
 * flag.
 */
package com.cytenex.cytenex.client.render;

import com.cytenex.cytenex.item.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class SpiritCompressorDisplayItems {
    public static ItemStack controllerStack(boolean reversed) {
        ItemStack stack = new ItemStack(ModItems.MINIATURE_IMMORTAL_RUIN.get());
        CompoundTag tag = new CompoundTag();
        // The flag lives in CUSTOM_DATA under the exact key Reversed, so code reading this stack
        // must use that key.
        tag.putBoolean("Reversed", reversed);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    private SpiritCompressorDisplayItems() {}
}
