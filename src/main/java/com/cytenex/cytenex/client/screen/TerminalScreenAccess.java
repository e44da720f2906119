/*
 * A terminal screen implements this to report the slot under the mouse, a slot's bounds, whether
 * crafting is shown, and extra screen rectangles.
 */
package com.cytenex.cytenex.client.screen;

import java.util.List;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.inventory.Slot;

public interface TerminalScreenAccess {
    Slot cytenex$getSlotAt(double mouseX, double mouseY);
    Rect2i cytenex$getSlotBounds(Slot slot);
    boolean cytenex$isCraftingVisible();
    List<Rect2i> cytenex$getExtraAreas();
}
