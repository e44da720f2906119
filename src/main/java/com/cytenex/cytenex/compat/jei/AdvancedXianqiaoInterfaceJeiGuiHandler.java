/*
 * Adds no overrides to JEI's container handler for this screen, so only the interface's default
 * methods apply.
 */
package com.cytenex.cytenex.compat.jei;

import com.cytenex.cytenex.client.screen.AdvancedXianqiaoInterfaceScreen;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;

final class AdvancedXianqiaoInterfaceJeiGuiHandler implements IGuiContainerHandler<AdvancedXianqiaoInterfaceScreen> {
}
