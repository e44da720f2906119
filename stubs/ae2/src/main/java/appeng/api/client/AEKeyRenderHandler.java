/*
 * Stand-in for AE2's AEKeyRenderHandler: draws keys of one kind in a screen.
 */
package appeng.api.client;

import appeng.api.stacks.AEKey;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public interface AEKeyRenderHandler<T extends AEKey> {
    void drawInGui(Minecraft minecraft, GuiGraphics guiGraphics, int x, int y, T what);
}
