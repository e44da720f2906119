package com.cytenex.cytenex.compat.ae2;

import appeng.api.client.AEKeyRenderHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** Draws an external resource in AE2 screens by its id, as it has no item or fluid icon. */
final class CyteNexExternalResourceKeyRenderHandler implements AEKeyRenderHandler<CyteNexExternalResourceKey> {
    static final CyteNexExternalResourceKeyRenderHandler INSTANCE = new CyteNexExternalResourceKeyRenderHandler();

    private CyteNexExternalResourceKeyRenderHandler() {
    }

    @Override
    public void drawInGui(Minecraft minecraft, GuiGraphics guiGraphics, int x, int y, CyteNexExternalResourceKey what) {
        guiGraphics.drawString(minecraft.font, what.resourceKey().id(), x, y, 0xFFFFFFFF, true);
    }
}
