package com.cytenex.cytenex.compressor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** Pure reverse planner for the enchantment decompressor. */
public final class EnchantmentDecompressionPlan {
	public static final int INPUT_SLOT = 0;
	public static final int OUTPUT_START = 1;
	public static final int OUTPUT_SLOTS = 12;
	/**
	 * One output slot is kept for the carrier, so at most 11 single books are made.
	 */
	private static final int SEPARATE_BOOKS = OUTPUT_SLOTS - 1;
	private static final int SLOTS = OUTPUT_START + OUTPUT_SLOTS;

	public record Result(List<ItemStack> outputs, int[] consume, boolean[] strip) {
	}

	/**
	 * Gives the first 11 enchantments in ordered() order one book each, and puts the rest on a
	 * carrier in the next output. A book with 14 enchantments gives 11 single books plus a book
	 * carrying 3. A sword with 2 gives 2 books plus the sword with no enchantments left. A book
	 * with 3 gives 3 books and no carrier.
	 */
	public static Result plan(final ItemStack input) {
		if (input.isEmpty()) return null;
		final ItemEnchantments enchantments = EnchantmentStackRules.enchantments(input);
		if (enchantments.isEmpty()) return null;
		final List<Holder<Enchantment>> ordered = EnchantmentStackRules.ordered(enchantments);
		final int books = Math.min(ordered.size(), SEPARATE_BOOKS);
		final boolean carried = !EnchantmentStackRules.isBook(input) || ordered.size() > SEPARATE_BOOKS;
		final ItemEnchantments.Mutable remaining = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
		for (var index = books; index < ordered.size(); index++) {
			remaining.set(ordered.get(index), enchantments.getLevel(ordered.get(index)));
		}
		final ArrayList<ItemStack> outputs = new ArrayList<>(OUTPUT_SLOTS);
		for (var index = 0; index < books; index++) {
			final ItemEnchantments.Mutable single = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
			single.set(ordered.get(index), enchantments.getLevel(ordered.get(index)));
			final ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
			EnchantmentStackRules.write(book, single.toImmutable());
			outputs.add(book);
		}
		while (outputs.size() < OUTPUT_SLOTS) outputs.add(ItemStack.EMPTY);
		// Output indices are relative to OUTPUT_START. Because books is at most 11, the carrier
		// index stays within the 12 outputs.
		if (carried) outputs.set(books, carrier(input, remaining.toImmutable()));
		final int[] consume = new int[SLOTS];
		consume[INPUT_SLOT] = 1;
		// Exactly one input item is consumed and nothing is stripped.
		return new Result(List.copyOf(outputs), consume, new boolean[SLOTS]);
	}

	private static ItemStack carrier(final ItemStack input, final ItemEnchantments remaining) {
		if (!EnchantmentStackRules.isBook(input)) {
			final ItemStack carrier = input.copyWithCount(1);
			EnchantmentStackRules.write(carrier, remaining);
			return carrier;
		}
		final ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
		EnchantmentStackRules.write(book, remaining);
		return book;
	}

	private EnchantmentDecompressionPlan() {
	}
}
