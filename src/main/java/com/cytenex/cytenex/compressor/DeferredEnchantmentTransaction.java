package com.cytenex.cytenex.compressor;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Holds one pending consumption and strip plan per slot. It is applied once, either when an output
 * is taken or when the plan is discarded.
 */
public final class DeferredEnchantmentTransaction {
	private int[] consume;
	private boolean[] strip;

	public boolean pending() {
		return consume != null;
	}

	public void arm(final int[] consume, final boolean[] strip) {
		this.consume = consume.clone();
		this.strip = strip.clone();
	}

	public boolean settle(final ItemStackHandler inventory) {
		final int[] cost = consume;
		final boolean[] cleared = strip;
		// Fields are cleared before anything is applied, so a second call finds nothing pending
		// and returns false.
		consume = null;
		strip = null;
		if (cost == null || inventory == null) return false;
		for (var slot = 0; slot < inventory.getSlots(); slot++) {
			var remaining = slot < cost.length ? cost[slot] : 0;
			// extractItem may hand back less than asked, so loop until the cost is paid or the
			// slot runs dry.
			while (remaining > 0) {
				final ItemStack taken = inventory.extractItem(slot, remaining, false);
				if (taken.isEmpty()) break;
				remaining -= taken.getCount();
			}
			if (slot < cleared.length && cleared[slot]) {
				final ItemStack stack = inventory.getStackInSlot(slot);
				if (!stack.isEmpty()) {
					EnchantmentStackRules.clear(stack);
					// The stack is cleared in place and then set back so the handler registers the
					// change.
					inventory.setStackInSlot(slot, stack);
				}
			}
		}
		return true;
	}

	public boolean afterExtract(final ItemStackHandler inventory, final int slot, final int firstOutputSlot) {
		// Only extraction from an output slot settles the plan. Taking from an input slot leaves
		// it pending.
		if (consume == null || slot < firstOutputSlot) return false;
		return settle(inventory);
	}

	public boolean discard(final ItemStackHandler inventory, final int firstOutputSlot) {
		final boolean pending = consume != null;
		consume = null;
		strip = null;
		if (!pending || inventory == null) return false;
		// Only the output slots are emptied. Input slots are left as they are.
		for (var slot = Math.max(0, firstOutputSlot); slot < inventory.getSlots(); slot++) {
			if (!inventory.getStackInSlot(slot).isEmpty()) {
				inventory.setStackInSlot(slot, ItemStack.EMPTY);
			}
		}
		return true;
	}

	public void restore(final int[] consume, final boolean[] strip) {
		// An empty consume array counts as nothing pending.
		if (consume == null || consume.length == 0 || strip == null) {
			clear();
		} else {
			arm(consume, strip);
		}
	}

	public int[] consume() {
		return consume == null ? null : consume.clone();
	}

	public boolean[] strip() {
		return strip == null ? null : strip.clone();
	}

	public void clear() {
		consume = null;
		strip = null;
	}
}
