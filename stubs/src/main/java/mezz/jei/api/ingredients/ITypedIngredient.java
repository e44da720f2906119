/*
 * Stand-in for JEI's ITypedIngredient: an ingredient, answered only when asked for as its own type.
 */
package mezz.jei.api.ingredients;

import java.util.Optional;

public interface ITypedIngredient<T> {
    <V> Optional<V> getIngredient(IIngredientType<V> type);
}
