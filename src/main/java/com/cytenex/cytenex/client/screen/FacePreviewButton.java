package com.cytenex.cytenex.client.screen;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Square button for one machine face: a 2 px frame in the face's state colour, the preview stack
 * in the middle and the face label at the bottom. Colour and preview are read on every frame.
 */
final class FacePreviewButton extends Button {
    private final Supplier<ItemStack> preview;
    private final IntSupplier color;

    FacePreviewButton(int x, int y, int size, Component label, Supplier<ItemStack> preview, IntSupplier color, Button.OnPress action) {
        super(x, y, size, size, label, action, DEFAULT_NARRATION);
        this.preview = preview;
        this.color = color;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = getX(), top = getY();
        graphics.fill(left, top, left + width, top + height, withAlpha(color.getAsInt()));
        graphics.fill(left + 2, top + 2, left + width - 2, top + height - 2, withAlpha(isHoveredOrFocused() ? 0xFFEBF1EC : 0xFFD9D9D9));
        graphics.renderItem(preview.get(), left + (width - 16) / 2, top + 3);
        Font font = Minecraft.getInstance().font;
        String label = font.plainSubstrByWidth(getMessage().getString(), width);
        graphics.drawString(font, label, left + (width - font.width(label)) / 2, top + height - 10, withAlpha(0xFF373737), false);
    }

    private int withAlpha(int color) { return Math.round((color >>> 24) * alpha) << 24 | color & 0xFFFFFF; }
}
