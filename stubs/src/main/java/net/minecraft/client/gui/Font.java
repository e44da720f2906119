/*
 * Stand-in for Minecraft's Font: measures and wraps text. Every character counts as 6 px wide.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public int width(String text) { return text.codePointCount(0, text.length()) * 6; }

    public int width(Component text) { return width(text.getString()); }

    /** Queues the text at (x, y) of the pose; the stand-in records one vertex where it starts, in its colour. */
    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
                           DisplayMode mode, int backgroundColor, int packedLight) {
        Vector3f at = pose.transformPosition(x, y, 0, new Vector3f());
        buffers.getBuffer(RenderType.text()).addVertex(at.x(), at.y(), at.z()).setColor(color);
        return (int) x + width(text);
    }

    public enum DisplayMode { NORMAL }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && width(text.substring(0, text.offsetByCodePoints(end, 1))) <= maxWidth)
            end = text.offsetByCodePoints(end, 1);
        return text.substring(0, end);
    }

    /** Wraps the text at spaces into lines of at most the width; a longer word keeps a line of its own. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = null;
        for (String word : text.getString().split(" ")) {
            if (line != null && width(line + " " + word) > maxWidth) {
                String done = line;
                lines.add(() -> done);
                line = null;
            }
            line = line == null ? word : line + " " + word;
        }
        if (line != null) {
            String done = line;
            lines.add(() -> done);
        }
        return lines;
    }
}
