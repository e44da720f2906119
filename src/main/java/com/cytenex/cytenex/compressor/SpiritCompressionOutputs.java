package com.cytenex.cytenex.compressor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/** Transactional capacity allocator for spirit compression outputs. */
public final class SpiritCompressionOutputs {
	/** Returns the planned slot contents, or null if one stack kind does not fit. */
	public static List<ItemStack> plan(final IItemHandler inventory, final int start,
			final int end, final List<ItemStack> results, final long multiplier) {
		if (multiplier <= 0) return null;
		final var plan = new ArrayList<ItemStack>();
		// Works on copies. The inventory is not changed and the caller applies the returned
		// contents.
		for (var slot = start; slot < end; slot++) plan.add(inventory.getStackInSlot(slot).copy());
		for (final var result : results) {
			// Rejects empty results and any count times multiplier that would overflow a long.
			if (result.isEmpty() || multiplier > Long.MAX_VALUE / result.getCount()) return null;
			var remaining = result.getCount() * multiplier;
			// Pass 0 tops up matching stacks and pass 1 fills empty slots, so existing stacks fill
			// before new slots are used.
			for (var pass = 0; pass < 2 && remaining > 0L; pass++) {
				for (var index = 0; index < plan.size() && remaining > 0L; index++) {
					final var stored = plan.get(index);
					if (pass == 0 ? stored.isEmpty()
							|| !ItemStack.isSameItemSameComponents(stored, result)
							: !stored.isEmpty()) continue;
					// Uses the handler's slot limit. A stack already over the limit gives zero
					// capacity.
					final var capacity = (long) inventory.getSlotLimit(start + index)
							- stored.getCount();
					final var accepted = (int) Math.min(Math.max(0L, capacity), remaining);
					if (accepted == 0) continue;
					if (stored.isEmpty()) plan.set(index, result.copyWithCount(accepted));
					else stored.grow(accepted);
					remaining -= accepted;
				}
			}
			// Any leftover from one result rejects the whole plan.
			if (remaining != 0L) return null;
		}
		return List.copyOf(plan);
	}

	private SpiritCompressionOutputs() {
	}
}
