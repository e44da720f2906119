/*
 * Stand-in for Minecraft's GuiGraphics: draws nothing, but records each thing it is asked to
 * draw, in screen pixels, so a run can show what a screen drew.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;

public class GuiGraphics {
    /** One drawing call: its kind, place, size, colour (ARGB), text (for a blit, the texture) and depth. */
    public record Drawn(String kind, int x, int y, int width, int height, int color, String text, float z) {
    }

    private final List<Drawn> drawn = new ArrayList<>();
    private int originX;
    private int originY;
    private final PoseStack pose = new PoseStack();

    public List<Drawn> drawn() { return List.copyOf(drawn); }

    /** Moves what is drawn next, as the host's pose translation does for a container's labels. */
    public void translate(int x, int y) {
        originX += x;
        originY += y;
    }

    private void record(String kind, int x, int y, int width, int height, int color, String text) {
        drawn.add(new Drawn(kind, originX + x, originY + y, width, height, color, text, pose.last().pose().m32()));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { record("fill", x1, y1, x2 - x1, y2 - y1, color, null); }

    public void vLine(int x, int y1, int y2, int color) { record("vLine", x, y1, 1, y2 - y1, color, null); }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("blit", x, y, width, height, 0, texture + "@" + u + "," + v);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", x, y, font.width(text), 9, color, text);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawString(font, text.text(), x, y, color, shadow);
    }

    public void renderTooltip(Font font, Component text, int x, int y) { record("tooltip", x, y, font.width(text), 9, 0, text.getString()); }

    /** The item is raised 150 in depth, as the game draws it: only what is drawn higher shows over it. */
    public void renderItem(ItemStack stack, int x, int y) {
        pose.pushPose();
        pose.translate(0.0, 0.0, 150.0);
        if (!stack.isEmpty()) record("item", x, y, 16, 16, 0, stack.getItem() + " x" + stack.getCount());
        pose.popPose();
    }

    public PoseStack pose() { return pose; }

    /** Draws what was queued; nothing is queued here. */
    public void flush() { }

    /** Clips what is drawn next to the rectangle; recorded as "scissor". */
    public void enableScissor(int x1, int y1, int x2, int y2) { record("scissor", x1, y1, x2 - x1, y2 - y1, 0, null); }

    public void disableScissor() { }

    /** The count and bar would go here; then every decorator registered for the item draws. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) for (var decorator : RegisterItemDecorationsEvent.decorators(stack.getItem())) decorator.render(this, font, stack, x, y);
    }
}
