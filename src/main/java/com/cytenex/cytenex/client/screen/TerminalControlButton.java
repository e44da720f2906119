/*
 * A flat button: a border rectangle with a lighter face inside, both tinted green only when the
 * button is active and hovered or focused, and the label centred on top. The label comes from the
 * optional shortLabel supplier, which is read every frame, or else from the button message. Text
 * wider than the space left is cut and ends with an ellipsis.
 */
package com.cytenex.cytenex.client.screen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

final class TerminalControlButton extends Button {
    private final Supplier<String> shortLabel;

    /**
     * Same as the full constructor with no short label, so the message is drawn.
     */
    TerminalControlButton(int x, int y, int width, int height, Component label, Button.OnPress action, Tooltip tooltip) {
        this(x, y, width, height, label, action, tooltip, null);
    }

    TerminalControlButton(int x, int y, int width, int height, Component label, Button.OnPress action, Tooltip tooltip, Supplier<String> shortLabel) {
        super(x, y, width, height, label, action, DEFAULT_NARRATION);
        this.shortLabel = shortLabel;
        setTooltip(tooltip);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = getX(), top = getY(), right = left + width, bottom = top + height;
        boolean hovered = active && isHoveredOrFocused();
        int shadow = hovered ? 0xFF4B6958 : 0xFF898989;
        int face = hovered ? 0xFFEBF1EC : 0xFFD9D9D9;
        graphics.fill(left, top, right, bottom, shadow);
        graphics.fill(left + 1, top + 1, right - 1, bottom - 1, face);
        Font font = Minecraft.getInstance().font;
        String text = shortLabel == null ? getMessage().getString() : shortLabel.get();
        // The message keeps 6 px of margin, and a short label keeps only 2.
        int available = width - (shortLabel == null ? 6 : 2);
        if (font.width(text) > available) {
            String ellipsis = "\u2026";
            // Example: a 40 px button showing its message has 34 px, so the text is cut to 34
            // minus the ellipsis width. Math.max stops the width going negative on very narrow
            // buttons.
            text = font.plainSubstrByWidth(text, Math.max(0, available - font.width(ellipsis))) + ellipsis;
        }
        int textX = left + (width - font.width(text)) / 2;
        // Centres text about 8 px tall, so a 20 px button draws it 6 px from the top.
        int textY = top + (height - 8) / 2;
        graphics.drawString(font, text, textX, textY, active ? 0xFF373737 : 0xFF747474, false);
    }
}
