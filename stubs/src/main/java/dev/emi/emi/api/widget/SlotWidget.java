/*
 * Stand-in for EMI's SlotWidget: an ingredient at a place, with or without its slot background, and
 * the recipe it shows as an output of.
 */
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

public final class SlotWidget {
    public final EmiIngredient ingredient;
    public final int x, y;
    public boolean drawBack = true;
    public EmiRecipe recipe;

    public SlotWidget(EmiIngredient ingredient, int x, int y) { this.ingredient = ingredient; this.x = x; this.y = y; }

    public SlotWidget drawBack(boolean drawBack) { this.drawBack = drawBack; return this; }

    public SlotWidget recipeContext(EmiRecipe recipe) { this.recipe = recipe; return this; }
}
