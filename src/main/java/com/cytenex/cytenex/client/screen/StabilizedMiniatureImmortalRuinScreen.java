package com.cytenex.cytenex.client.screen;

import com.cytenex.cytenex.menu.custom.RuinFilterLayout;
import com.cytenex.cytenex.menu.custom.SideFilterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * A stabilized ruin's screen over a menu with side filters. The face grid holds one 18 px cell per
 * side in Direction order; clicking a cell opens that side's 20 filter slots, five to a row above
 * the reinforcement slot, and clicking it again closes them. JEI drops ghost items on those slots.
 */
public class StabilizedMiniatureImmortalRuinScreen<T extends AbstractContainerMenu & SideFilterMenu> extends AbstractContainerScreen<T> {
    private int side = -1;

    public StabilizedMiniatureImmortalRuinScreen(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    public boolean filtersOpen() {
        return side >= 0;
    }

    public Rect2i filterSlotBounds(int index) {
        return new Rect2i(leftPos + RuinFilterLayout.REINFORCEMENT_X + index % 5 * 18,
                topPos + RuinFilterLayout.REINFORCEMENT_Y - 4 * 18 + index / 5 * 18, 16, 16);
    }

    /** A ghost filter is one item of the kind; the open side's slot takes it. */
    public void setGhostFilter(int index, ItemStack stack) {
        menu.setFilter(side, index, stack.copyWithCount(1));
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int cell = (int) Math.floor((mouseX - leftPos - RuinFilterLayout.REINFORCEMENT_X) / 18);
        double row = mouseY - topPos - RuinFilterLayout.FACE_GRID_Y;
        if (cell < 0 || cell >= 6 || row < 0 || row >= 18) return super.mouseClicked(mouseX, mouseY, button);
        side = side == cell ? -1 : cell;
        return true;
    }

    @Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
