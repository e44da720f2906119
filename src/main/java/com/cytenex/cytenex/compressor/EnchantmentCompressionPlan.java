package com.cytenex.cytenex.compressor;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** Pure ordered-slot planner for the enchantment compressor. */
public final class EnchantmentCompressionPlan {
	public static final int INPUT_SLOTS = 12;
	/**
	 * The output sits right after the twelve inputs, at index 12, so the plan arrays have 13
	 * entries.
	 */
	public static final int OUTPUT_SLOT = INPUT_SLOTS;
	private static final int SLOTS = OUTPUT_SLOT + 1;

	public record Result(ItemStack output, int[] consume, boolean[] strip) {
	}

	/**
	 * Returns null when no input carries enchantments. Expects at least INPUT_SLOTS non-null
	 * entries.
	 */
	public static Result plan(final ItemStack[] slots) {
		final ItemEnchantments[] sources = new ItemEnchantments[INPUT_SLOTS];
		for (var slot = 0; slot < INPUT_SLOTS; slot++) {
			sources[slot] = EnchantmentStackRules.enchantments(slots[slot]);
		}
		final ItemEnchantments merged = EnchantmentStackRules.highest(sources);
		if (merged.isEmpty()) return null;
		final int[] consume = new int[SLOTS];
		final boolean[] strip = new boolean[SLOTS];
		final int target = firstNonBookItem(slots);
		// Every input is a book, so each input stack is consumed whole and the merged set goes
		// onto a new enchanted book.
		if (target < 0) {
			for (var slot = 0; slot < INPUT_SLOTS; slot++) {
				if (!slots[slot].isEmpty()) consume[slot] = slots[slot].getCount();
			}
			final ItemStack output = new ItemStack(Items.ENCHANTED_BOOK);
			EnchantmentStackRules.write(output, merged);
			return new Result(output, consume, strip);
		}
		// The first non-book item receives the merged set and only one of it is consumed. Other
		// books are consumed whole. Other non-book items stay but lose their enchantments.
		consume[target] = 1;
		for (var slot = 0; slot < INPUT_SLOTS; slot++) {
			if (slots[slot].isEmpty() || slot == target) continue;
			if (EnchantmentStackRules.isBook(slots[slot])) consume[slot] = slots[slot].getCount();
			else strip[slot] = true;
		}
		final ItemStack output = slots[target].copyWithCount(1);
		EnchantmentStackRules.write(output, merged);
		return new Result(output, consume, strip);
	}

	private static int firstNonBookItem(final ItemStack[] slots) {
		for (var slot = 0; slot < INPUT_SLOTS; slot++) {
			if (!slots[slot].isEmpty() && !EnchantmentStackRules.isBook(slots[slot])) return slot;
		}
		return -1;
	}

	private EnchantmentCompressionPlan() {
	}
}
