package com.cytenex.cytenex.client.screen;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Paints vanilla-looking panels and slots with plain fills, so no texture is needed.
 */
public final class VanillaGuiPainter {
    private VanillaGuiPainter() {
    }

    /**
     * A grey panel with a black outline, a 2 px light bevel on the top and left and a 2 px shadow on
     * the bottom and right.
     */
    public static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFFFFFFFF);
        graphics.fill(x + 3, y + 3, x + width - 1, y + height - 1, 0xFF555555);
        graphics.fill(x + 3, y + 3, x + width - 3, y + height - 3, 0xFFC6C6C6);
    }

    /**
     * An 18 px slot frame around the 16 px item area at x, y: dark on the top and left, light on the
     * bottom and right. A disabled slot has a paler inside.
     */
    public static void slot(GuiGraphics graphics, int x, int y, boolean enabled) {
        graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
        graphics.fill(x, y, x + 17, y + 17, 0xFFFFFFFF);
        graphics.fill(x, y, x + 16, y + 16, enabled ? 0xFF8B8B8B : 0xFFB4B4B4);
    }
}
