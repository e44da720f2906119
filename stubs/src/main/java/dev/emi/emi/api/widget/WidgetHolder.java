/*
 * Stand-in for EMI's WidgetHolder: a recipe adds the widgets it shows through it. Only slots are
 * handed back; the other widgets are not kept.
 */
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.client.gui.GuiGraphics;

public interface WidgetHolder {
    void addDrawable(int x, int y, int width, int height, Drawer drawer);

    SlotWidget addSlot(EmiIngredient ingredient, int x, int y);

    void addFillingArrow(int x, int y, int time);

    interface Drawer {
        void render(GuiGraphics graphics, int mouseX, int mouseY, float delta);
    }
}
