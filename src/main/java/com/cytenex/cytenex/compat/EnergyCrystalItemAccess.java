/*
 * Looks up the item energy-storage capability on a crystal stack, returning null for a null or
 * empty stack without querying it.
 */
package com.cytenex.cytenex.compat;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/** Energy-crystal item capability lookup. */
public final class EnergyCrystalItemAccess {
    @Nullable
    public static IEnergyStorage energy(ItemStack crystal) {
        // A non-empty stack that exposes no energy capability also yields null here, so callers
        // must handle null either way.
        return crystal == null || crystal.isEmpty() ? null
                : crystal.getCapability(Capabilities.EnergyStorage.ITEM, null);
    }

    private EnergyCrystalItemAccess() {
    }
}
