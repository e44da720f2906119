/*
 * Stand-in for EMI's EmiRegistry: plugins add categories and recipes here.
 */
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;

public interface EmiRegistry {
    void addCategory(EmiRecipeCategory category);

    void addRecipe(EmiRecipe recipe);
}
