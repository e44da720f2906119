/*
 * Stand-in for JEI's IRecipeLayoutBuilder: a category adds a recipe's slots through it.
 */
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
