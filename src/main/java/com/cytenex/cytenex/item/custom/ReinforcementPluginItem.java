/*
 * Item that carries a fixed integer multiplier, checked once at construction and exposed read-only
 * through multiplier().
 */
package com.cytenex.cytenex.item.custom;

import net.minecraft.world.item.Item;

public final class ReinforcementPluginItem extends Item {
    private final int multiplier;

    public ReinforcementPluginItem(final Properties properties, final int multiplier) {
        super(properties);

        // Values of 1 and below throw, so every constructed instance holds a multiplier of at
        // least 2.
        if (multiplier <= 1) {
            throw new IllegalArgumentException("multiplier must be greater than one");
        }

        this.multiplier = multiplier;
    }

    public int multiplier() {
        return this.multiplier;
    }
}
