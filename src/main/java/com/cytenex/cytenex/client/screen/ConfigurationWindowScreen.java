/*
 * Base container screen whose window, a machine image plus an optional configuration side panel to
 * its right, can be dragged by its 17 px title strip. Each frame, renderBg measures the panel from
 * visible window-following widgets placed past the image. It reclamps the window when the measured
 * width changes, then draws both panels, the machine background and the headers. Drag moves shift
 * leftPos, topPos and every following widget by the same delta. The accumulated offset lets init
 * restore the dragged position after a re-layout. Subclasses draw the machine and may override the
 * panel width, minimum height and which widgets move.
 */
package com.cytenex.cytenex.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Provides a movable menu-integrated Configuration surface. The title bar is the drag handle.
 */
public abstract class ConfigurationWindowScreen<M extends AbstractContainerMenu>
        extends AbstractContainerScreen<M> {
    /**
     * Offset from the position centred by super.init. It is kept across init calls so a re-layout
     * keeps the dragged placement.
     */
    private int windowOffsetX;
    private int windowOffsetY;
    /**
     * Footprint last measured in renderBg or during a drag. init and the clamps use it as the
     * window size.
     */
    private int layoutWidth;
    private int layoutHeight;
    private boolean movingWindow;
    /**
     * The layout width the position was last clamped for. Zero forces a clamp on the first frame
     * after init.
     */
    private int previousFootprint;
    /**
     * Cursor position relative to the window corner when the drag began.
     */
    private double grabX;
    private double grabY;

    protected ConfigurationWindowScreen(M menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        int recentered = leftPos;
        int recenteredTop = topPos;
        // The stored offset is reapplied to the fresh centred position and clamped. The offset is
        // then recomputed from where the window actually landed.
        leftPos = ConfigurationWindowBounds.x(leftPos + windowOffsetX, width, Math.max(imageWidth, layoutWidth));
        topPos = ConfigurationWindowBounds.y(topPos + windowOffsetY, height, Math.max(imageHeight, layoutHeight));
        windowOffsetX = leftPos - recentered;
        windowOffsetY = topPos - recenteredTop;
        movingWindow = false;
        previousFootprint = 0;
    }

    @Override
    protected final void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // External widgets are placed before measuring, so they are never counted as panel widgets
        // since they sit above the window.
        ConfigurationExternalWidgets.place(children(), leftPos, topPos, imageWidth);
        int minimumRight = leftPos + imageWidth;
        int minimumBottom = topPos + configurationPanelMinimumHeight();
        boolean hasPanel = false;
        for (GuiEventListener child : children()) {
            // Only widgets starting right of the machine image count toward the side panel.
            if (!(child instanceof AbstractWidget widget) || !widget.visible
                    || !followsWindow(widget) || widget.getX() < leftPos + imageWidth) {
                continue;
            }
            hasPanel = true;
            minimumRight = Math.max(minimumRight, widget.getX() + widget.getWidth() + 8);
            minimumBottom = Math.max(minimumBottom, widget.getY() + widget.getHeight() + 8);
        }
        if (hasPanel) {
            // A present panel is at least configurationPanelWidth wide, even with narrow widgets.
            minimumRight = Math.max(minimumRight, leftPos + imageWidth + configurationPanelWidth());
        }
        layoutWidth = minimumRight - leftPos;
        layoutHeight = Math.max(imageHeight, hasPanel ? minimumBottom - topPos : 0);
        // The window is reclamped only when the width changes, for example when the panel appears.
        // Widgets move with leftPos, so their relative layout is kept.
        if (layoutWidth != previousFootprint) {
            int clampedX = ConfigurationWindowBounds.x(leftPos, width, layoutWidth);
            int adjustment = clampedX - leftPos;
            if (adjustment != 0) {
                for (GuiEventListener child : children()) {
                    if (child instanceof AbstractWidget widget && followsWindow(widget)) {
                        widget.setX(widget.getX() + adjustment);
                    }
                }
                leftPos += adjustment;
                minimumRight += adjustment;
                windowOffsetX += adjustment;
            }
            previousFootprint = layoutWidth;
        }
        VanillaGuiPainter.panel(graphics, leftPos, topPos, imageWidth, imageHeight);
        if (hasPanel) {
            VanillaGuiPainter.panel(graphics, leftPos + imageWidth + 2, topPos,
                    minimumRight - leftPos - imageWidth - 2, minimumBottom - topPos);
        }
        // The machine background comes after the panel frames and before the headers, so the
        // headers draw on top.
        renderMachineBackground(graphics, partialTick, mouseX, mouseY);
        if (hasPanel) {
            ConfigurationStyle.header(graphics, font, leftPos + imageWidth + 2, topPos,
                    minimumRight - leftPos - imageWidth - 2, configurationSideTitle());
        }
        ConfigurationStyle.header(graphics, font, leftPos, topPos, imageWidth, configurationMachineTitle());
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, ConfigurationStyle.TEXT, false);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderTooltip(graphics, mouseX, mouseY);
        // The title tooltip appears only when no widget is under the cursor and a title is
        // actually truncated, using the same width minus 16 rule as the header.
        for (GuiEventListener child : children()) {
            if (child instanceof AbstractWidget widget && widget.visible && widget.isMouseOver(mouseX, mouseY)) {
                return;
            }
        }
        if (mouseY < topPos || mouseY >= topPos + 17) {
            return;
        }
        Component machineTitle = configurationMachineTitle();
        if (mouseX >= leftPos && mouseX < leftPos + imageWidth && font.width(machineTitle) > imageWidth - 16) {
            graphics.renderTooltip(font, machineTitle, mouseX, mouseY);
        }
        int panelLeft = leftPos + imageWidth + 2;
        int panelRight = windowRight();
        Component sideTitle = configurationSideTitle();
        if (panelRight > panelLeft && mouseX >= panelLeft && mouseX < panelRight
                && font.width(sideTitle) > panelRight - panelLeft - 16) {
            graphics.renderTooltip(font, sideTitle, mouseX, mouseY);
        }
    }

    protected Component configurationMachineTitle() {
        return title;
    }

    protected Component configurationSideTitle() {
        return Component.translatable("container.cytenex.configuration");
    }

    protected abstract void renderMachineBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets take clicks first, so a control inside the title strip never starts a drag.
        for (GuiEventListener child : children()) {
            if (child instanceof AbstractWidget widget && widget.visible && widget.isMouseOver(mouseX, mouseY)) {
                return super.mouseClicked(mouseX, mouseY, button);
            }
        }
        // The handle spans the title strip across both the machine image and the side panel.
        boolean dragHandle = mouseY >= topPos && mouseY < topPos + 17 && mouseX >= leftPos
                && mouseX < windowRight();
        if (button == 0 && dragHandle) {
            movingWindow = true;
            grabX = mouseX - leftPos;
            grabY = mouseY - topPos;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private int windowRight() {
        // Recomputes the right edge from live widgets, with layoutWidth as a floor. It mirrors the
        // panel rules used in renderBg.
        int right = leftPos + Math.max(imageWidth, layoutWidth);
        for (GuiEventListener child : children()) {
            if (child instanceof AbstractWidget widget && widget.visible && followsWindow(widget)) {
                if (widget.getX() >= leftPos + imageWidth) {
                    right = Math.max(right, widget.getX() + widget.getWidth() + 8);
                    right = Math.max(right, leftPos + imageWidth + configurationPanelWidth());
                }
            }
        }
        return right;
    }

    private int windowBottom() {
        // Unlike renderBg, any following widget counts, not only panel widgets, and no margin is
        // added.
        int bottom = topPos + imageHeight;
        for (GuiEventListener child : children()) {
            if (child instanceof AbstractWidget widget && widget.visible && followsWindow(widget)) {
                bottom = Math.max(bottom, widget.getY() + widget.getHeight());
            }
        }
        return bottom;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (movingWindow && button == 0) {
            // The new corner keeps the grab point under the cursor. After clamping, everything
            // moves by the actual delta rather than the requested one.
            int requestedX = (int) Math.round(mouseX - grabX);
            layoutHeight = windowBottom() - topPos;
            int x = ConfigurationWindowBounds.x(requestedX, width, windowRight() - leftPos);
            int y = ConfigurationWindowBounds.y((int) Math.round(mouseY - grabY), height, layoutHeight);
            int deltaX = x - leftPos;
            int deltaY = y - topPos;
            leftPos = x;
            topPos = y;
            windowOffsetX += deltaX;
            windowOffsetY += deltaY;
            for (GuiEventListener child : children()) {
                if (child instanceof AbstractWidget widget && followsWindow(widget)) {
                    widget.setX(widget.getX() + deltaX);
                    widget.setY(widget.getY() + deltaY);
                }
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    protected int configurationPanelWidth() {
        return 132;
    }

    protected int configurationPanelMinimumHeight() {
        return imageHeight;
    }

    protected boolean followsWindow(AbstractWidget widget) {
        // By default every widget moves with the window. Override to pin widgets that must stay
        // put.
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // A left release always ends a drag and is consumed, even outside the window.
        if (button == 0 && movingWindow) {
            movingWindow = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }
}
