/*
 * Stand-in for JEI's IFocusGroup: what the player looks up, handed to setRecipe; the stand-in looks up nothing.
 */
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
