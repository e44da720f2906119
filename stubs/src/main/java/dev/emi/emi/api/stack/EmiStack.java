/*
 * Stand-in for EMI's EmiStack: one item stack, its count as the amount.
 */
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Wraps a copied item stack, whose count gives the amount.
 */
public final class EmiStack implements EmiIngredient {
    private final ItemStack stack;

    private EmiStack(ItemStack stack) { this.stack = stack; }

    public static EmiStack of(ItemStack stack) { return new EmiStack(stack.copy()); }

    public static EmiStack of(ItemLike item) { return of(new ItemStack(item)); }

    @Override public List<EmiStack> getEmiStacks() { return List.of(this); }

    @Override public long getAmount() { return stack.getCount(); }
}
