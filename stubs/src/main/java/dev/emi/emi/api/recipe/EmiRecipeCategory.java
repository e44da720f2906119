/*
 * Stand-in for EMI's EmiRecipeCategory: a category, named by its id, with its icon.
 */
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;

public record EmiRecipeCategory(ResourceLocation id, EmiStack icon) {
}
