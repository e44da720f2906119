package com.cytenex.cytenex.compressor;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Spawns every held stack, stopping with false at the first one that cannot be spawned. */
public final class SpiritCompressorCacheEjection {
	public static boolean eject(final List<ItemStackHandler> inventories, final Predicate<ItemStack> spawn) {
		for (final var inventory : inventories) {
			for (var slot = 0; slot < inventory.getSlots(); slot++) {
				while (!inventory.getStackInSlot(slot).isEmpty()) {
					final var chunk = inventory.extractItem(slot,
							Math.max(1, inventory.getStackInSlot(slot).getMaxStackSize()), true);
					// Chunks already spawned stay removed, and everything after the refusal stays
					// held.
					if (chunk.isEmpty() || !spawn.test(chunk)) return false;
					inventory.extractItem(slot, chunk.getCount(), false);
				}
			}
		}
		return true;
	}

	private SpiritCompressorCacheEjection() {
	}
}
