/*
 * Repositions another mod's filter box and its pin toggle into a strip just above a container
 * window, and does so only when that mod is loaded. The filter is found by class name or as an
 * edit box labelled with the creative search key. The strip first slides right past any widget
 * overlapping it. If it then no longer fits, the widest horizontal gap between those widgets is
 * tried, shrinking the filter when needed. Failing that, the strip moves up above every blocker at
 * the window's left edge.
 */
package com.cytenex.cytenex.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.neoforged.fml.ModList;

final class ConfigurationExternalWidgets {
    /**
     * These are compared as strings with getClass().getName(), so the code has no compile-time
     * reference to those classes.
     */
    private static final String FILTER = "com.nemonotfound.nemos.inventory.sorting.gui.components.FilterBox";
    private static final String PIN = "com.nemonotfound.nemos.inventory.sorting.gui.components.buttons.ToggleFilterPersistenceButton";

    private ConfigurationExternalWidgets() {
    }

    static void place(List<? extends GuiEventListener> children, int windowLeft, int windowTop, int windowWidth) {
        if (!ModList.get().isLoaded("nemos_inventory_sorting")) {
            return;
        }
        AbstractWidget filter = null;
        AbstractWidget pin = null;
        for (GuiEventListener child : children) {
            if (!(child instanceof AbstractWidget widget)) {
                continue;
            }
            // If several widgets match, the last one in child order is used.
            if (widget.getClass().getName().equals(FILTER)
                    || widget instanceof EditBox && widget.getMessage().getContents() instanceof TranslatableContents contents
                            && contents.getKey().equals("itemGroup.search")) {
                filter = widget;
            }
            if (widget.getClass().getName().equals(PIN)) {
                pin = widget;
            }
        }
        if (filter == null || !filter.visible) {
            return;
        }
        // The pin takes its width plus a 3 px gap, or nothing when absent or hidden. For example,
        // a filter 80 wide and a pin 12 wide give pinSlot 15 and filterSlot 95.
        int pinSlot = pin != null && pin.visible ? pin.getWidth() + 3 : 0;
        int filterSlot = filter.getWidth() + pinSlot;
        int controlHeight = Math.max(filter.getHeight(), pin != null && pin.visible ? pin.getHeight() : 0);
        int anchor = windowLeft + 2;
        // The strip ends 2 px above the window top and is as tall as the taller of the two
        // controls.
        int top = windowTop - controlHeight - 2;
        int right = windowLeft + windowWidth - 2;

        boolean moved;
        // The scan repeats because stepping past one widget can create an overlap with a widget
        // already checked. It stops once nothing moves or the strip passes the right limit.
        do {
            moved = false;
            for (GuiEventListener child : children) {
                // Only visible widgets whose vertical span meets the strip, between top and
                // windowTop, can block it.
                if (!(child instanceof AbstractWidget widget) || !widget.visible || widget == filter || widget == pin
                        || widget.getY() >= windowTop || widget.getY() + widget.getHeight() <= top) {
                    continue;
                }
                // When there is horizontal overlap, the anchor jumps to 2 px past the blocker's
                // right edge.
                if (widget.getX() < anchor + filterSlot && widget.getX() + widget.getWidth() > anchor) {
                    anchor = widget.getX() + widget.getWidth() + 2;
                    moved = true;
                }
            }
        } while (moved && anchor + filterSlot <= right);
        if (anchor + filterSlot > right) {
            List<AbstractWidget> blockers = new ArrayList<>();
            for (GuiEventListener child : children) {
                if (child instanceof AbstractWidget widget && widget.visible && widget != filter && widget != pin
                        && widget.getY() < windowTop && widget.getY() + widget.getHeight() > top) {
                    blockers.add(widget);
                }
            }
            blockers.sort(Comparator.comparingInt(AbstractWidget::getX));
            int cursor = windowLeft + 2;
            int gapAnchor = cursor;
            int gap = 0;
            for (AbstractWidget blocker : blockers) {
                // Each gap runs from the cursor to 2 px before the blocker, capped at right. With
                // cursor 102 and a blocker at x 150, available is 46. Taking the max keeps
                // overlapping blockers from moving the cursor back.
                int available = Math.min(right, blocker.getX() - 2) - cursor;
                if (available > gap) {
                    gap = available;
                    gapAnchor = cursor;
                }
                cursor = Math.max(cursor, blocker.getX() + blocker.getWidth() + 2);
            }
            // The space after the last blocker counts as a gap too.
            if (right - cursor > gap) {
                gap = right - cursor;
                gapAnchor = cursor;
            }
            // At least 40 px must remain for the filter after the pin. The filter is only
            // narrowed, never widened.
            if (gap - pinSlot >= 40) {
                anchor = gapAnchor;
                filter.setWidth(Math.min(filter.getWidth(), gap - pinSlot));
            } else {
                anchor = windowLeft + 2;
                for (AbstractWidget blocker : blockers) {
                    // Raises the strip above the highest blocker, keeping a 2 px margin.
                    top = Math.min(top, blocker.getY() - controlHeight - 2);
                }
            }
        }
        filter.setX(anchor);
        // Both controls are bottom-aligned to the strip.
        filter.setY(top + controlHeight - filter.getHeight());
        if (pin != null && pin.visible) {
            pin.setX(anchor + filter.getWidth() + 3);
            pin.setY(top + controlHeight - pin.getHeight());
        }
    }
}
