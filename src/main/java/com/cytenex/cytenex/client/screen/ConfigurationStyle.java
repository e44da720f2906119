/*
 * Holds the colours, face order and drawing helpers shared by the configuration screens: chooser
 * height, wrapped summary text, face labels and bevelled headers.
 */
package com.cytenex.cytenex.client.screen;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Shared palette and tiny components for the menu-integrated configuration panel.
 */
final class ConfigurationStyle {
    static final int TEXT = 0xFF404040;
    static final int ENABLED = 0xFF38A85A;
    static final int DISABLED = 0xFF777777;
    /**
     * A fixed layout order that differs from the ordinal order of Direction.
     */
    static final List<Direction> FACES = List.of(
            Direction.UP, Direction.NORTH, Direction.DOWN,
            Direction.WEST, Direction.SOUTH, Direction.EAST);
    static final int CHOOSER_TOP = 27;
    static final int CHOOSER_ROW = 20;

    private ConfigurationStyle() {
    }

    static int chooserHeight(int options) {
        // The option count is clamped to 1–5, so 0 options gives 52 and 8 options gives 132.
        return 32 + CHOOSER_ROW * Math.max(1, Math.min(5, options));
    }

    static void amountSummary(GuiGraphics graphics, Font font, Component text, int x, int y, int width) {
        List<FormattedCharSequence> lines = font.split(text, width);
        // At most three wrapped lines are drawn, 9 px apart, and the rest are dropped.
        for (int i = 0; i < Math.min(lines.size(), 3); i++) {
            graphics.drawString(font, lines.get(i), x, y + i * 9, TEXT, false);
        }
    }

    static Component faceLabel(Direction side) {
        return Component.translatable("container.cytenex.configuration.face." + side.getName());
    }

    static void header(GuiGraphics graphics, Font font, int x, int top, int width, Component title) {
        graphics.fill(x + 2, top + 2, x + width - 2, top + 17, 0xFFC6C6C6);
        graphics.vLine(x, top, top + 18, 0xFFFFFFFF);
        graphics.vLine(x + 1, top, top + 18, 0xFFD8D8D8);
        graphics.vLine(x + width - 2, top, top + 18, 0xFF8B8B8B);
        graphics.vLine(x + width - 1, top, top + 18, 0xFF373737);
        // The title is cut to width minus 16 with a trailing ellipsis, matching the 8 px inset on
        // each side.
        int titleWidth = Math.max(0, width - 16);
        String label = title.getString();
        if (font.width(label) > titleWidth) {
            String suffix = "…";
            label = font.plainSubstrByWidth(label, Math.max(0, titleWidth - font.width(suffix))) + suffix;
        }
        graphics.drawString(font, label, x + 8, top + 5, TEXT, false);
    }
}
