/*
 * Stand-in for JEI's IIngredientManager: JEI's own renderer of each ingredient type.
 */
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;

public interface IIngredientManager {
    <V> IIngredientRenderer<V> getIngredientRenderer(IIngredientType<V> ingredientType);
}
