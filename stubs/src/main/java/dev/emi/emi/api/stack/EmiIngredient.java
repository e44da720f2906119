/*
 * Stand-in for EMI's EmiIngredient: the stacks a slot accepts, and how many of them it takes.
 */
package dev.emi.emi.api.stack;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();

    long getAmount();

    static EmiIngredient of(Ingredient ingredient, long amount) {
        List<EmiStack> stacks = Arrays.stream(ingredient.getItems()).map(EmiStack::of).toList();
        return new EmiIngredient() {
            @Override public List<EmiStack> getEmiStacks() { return stacks; }
            @Override public long getAmount() { return amount; }
        };
    }
}
