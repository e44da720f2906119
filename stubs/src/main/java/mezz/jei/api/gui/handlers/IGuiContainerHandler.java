/*
 * Stand-in for JEI's IGuiContainerHandler: tells JEI about a container screen; every method has a default,
 * and the stand-in calls none.
 */
package mezz.jei.api.gui.handlers;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {
}
