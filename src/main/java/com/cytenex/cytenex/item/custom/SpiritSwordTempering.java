package com.cytenex.cytenex.item.custom;

import net.minecraft.world.item.ItemStack;

/** What a furnace's burn step does to a spirit sword in its input slot. */
public final class SpiritSwordTempering {
    /** The sword with its wear undone, keeping its enchantments and other data. */
    public static ItemStack temper(ItemStack sword) {
        ItemStack tempered = sword.copy();
        tempered.setDamageValue(0);
        return tempered;
    }

    private SpiritSwordTempering() {
    }
}
