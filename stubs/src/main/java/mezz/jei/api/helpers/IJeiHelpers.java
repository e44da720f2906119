/*
 * Stand-in for JEI's IJeiHelpers: the helpers JEI offers plugins.
 */
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
