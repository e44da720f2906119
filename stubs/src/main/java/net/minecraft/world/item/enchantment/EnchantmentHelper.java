/*
 * Stand-in for Minecraft's EnchantmentHelper: reads and writes a stack's enchantments, kept as
 * stored enchantments on an enchanted book and as enchantments on anything else; the enchanting
 * table's slot costs.
 */
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private static DataComponentType<ItemEnchantments> componentType(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }

    /** The enchantments a stack brings to combining: a book's stored ones, or the stack's own. */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(componentType(stack), ItemEnchantments.EMPTY);
    }

    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        stack.set(componentType(stack), enchantments);
    }

    /**
     * The level an enchanting table asks in a slot (0 to 2) with the given bookshelves (at most 15
     * count): 0 for an item of no enchantability; a roll that grows with the shelves, a third of it
     * in the first slot, two thirds in the second, and at least twice the shelves in the third.
     */
    public static int getEnchantmentCost(RandomSource random, int slot, int bookshelves, ItemStack stack) {
        if (stack.getItem().getEnchantmentValue(stack) <= 0) return 0;
        int shelves = Math.min(bookshelves, 15);
        int roll = 1 + random.nextInt(8) + shelves / 2 + random.nextInt(shelves + 1);
        return slot == 0 ? Math.max(roll / 3, 1) : slot == 1 ? roll * 2 / 3 + 1 : Math.max(roll, shelves * 2);
    }

    private EnchantmentHelper() {
    }
}
