/*
 * Sorts an item stack into true or immortal yuan by the class of its item. Null stacks, empty
 * stacks and all other items give no kind, which isYuanItem reports as false.
 */
package com.cytenex.cytenex.player.yuan;

import com.cytenex.cytenex.item.custom.ImmortalYuanItem;
import com.cytenex.cytenex.item.custom.TrueYuanItem;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class YuanItemPolicy {
    private YuanItemPolicy() {
    }

    public static boolean isYuanItem(ItemStack stack) {
        return kindOf(stack) != null;
    }

    @Nullable
    public static YuanKind kindOf(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        if (stack.getItem() instanceof TrueYuanItem) {
            return YuanKind.TRUE;
        }
        if (stack.getItem() instanceof ImmortalYuanItem) {
            return YuanKind.IMMORTAL;
        }
        return null;
    }
}
