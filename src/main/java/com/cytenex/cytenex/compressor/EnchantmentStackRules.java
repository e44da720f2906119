package com.cytenex.cytenex.compressor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** Shared enchantment semantics for the separated compressor/decompressor. */
public final class EnchantmentStackRules {
	/**
	 * Keyed holders come first and are then sorted by registry name, so split order does not
	 * depend on map iteration. Unkeyed holders all share "" and keep their relative order, since
	 * List.sort is stable.
	 */
	public static List<Holder<Enchantment>> ordered(final ItemEnchantments enchantments) {
		final ArrayList<Holder<Enchantment>> holders = new ArrayList<>(enchantments.keySet());
		holders.sort(Comparator.<Holder<Enchantment>>comparingInt(holder ->
				holder.unwrapKey().isPresent() ? 0 : 1).thenComparing(EnchantmentStackRules::registryName));
		return holders;
	}

	public static String registryName(final Holder<Enchantment> enchantment) {
		return enchantment.unwrapKey().map(ResourceKey::location)
				.map(Object::toString).orElse("");
	}

	public static ItemEnchantments enchantments(final ItemStack stack) {
		// Goes through the crafting view so that stored enchantments on enchanted books count as
		// well.
		return stack.isEmpty() ? ItemEnchantments.EMPTY : EnchantmentHelper.getEnchantmentsForCrafting(stack);
	}

	/**
	 * upgrade keeps the highest level of each enchantment rather than adding levels. Sharpness III
	 * and Sharpness V merge to Sharpness V.
	 */
	public static ItemEnchantments highest(final ItemEnchantments... sources) {
		final ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
		for (final ItemEnchantments source : sources) {
			for (final Holder<Enchantment> enchantment : source.keySet()) {
				merged.upgrade(enchantment, source.getLevel(enchantment));
			}
		}
		return merged.toImmutable();
	}

	public static void write(final ItemStack stack, final ItemEnchantments enchantments) {
		if (stack.isEmpty()) return;
		// An empty set removes the components instead of writing an empty one.
		if (enchantments.isEmpty()) clear(stack);
		else EnchantmentHelper.setEnchantments(stack, enchantments);
	}

	public static void clear(final ItemStack stack) {
		if (stack.isEmpty()) return;
		// Both components are removed because books keep STORED_ENCHANTMENTS while other items
		// keep ENCHANTMENTS.
		stack.remove(DataComponents.ENCHANTMENTS);
		stack.remove(DataComponents.STORED_ENCHANTMENTS);
	}

	public static boolean isBook(final ItemStack stack) {
		// Both plain and enchanted books count as books.
		return stack.is(Items.BOOK) || stack.is(Items.ENCHANTED_BOOK);
	}

	public static boolean acceptsCarrier(final ItemStack stack) {
		if (stack.isEmpty()) return false;
		// Non-enchantable items still qualify if they already carry enchantments.
		return isBook(stack) || stack.getItem().isEnchantable(stack) || !enchantments(stack).isEmpty();
	}

	private EnchantmentStackRules() {
	}
}
