/*
 * Emits the 12 edges of a cube enlarged by 0.002 per side, as vertex pairs for a line buffer,
 * coloured by the target's category.
 */
package com.cytenex.cytenex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ToolLocatorEdges {
    private ToolLocatorEdges() {
    }

    public static void draw(PoseStack poseStack, VertexConsumer consumer, ToolLocatorClient.Visible target) {
        // Category 1 is yellow, 2 purple and 4 green; any other category, including 8, is white,
        // all fully opaque ARGB.
        int color = switch (target.category()) {
            case 1 -> 0xFFFFFF00;
            case 2 -> 0xFFB040FF;
            case 4 -> 0xFF00FF00;
            default -> 0xFFFFFFFF;
        };
        float x = -0.002F;
        float y = -0.002F;
        float z = -0.002F;
        float s = 1.004F;
        // Each of the four (a,b) pairs gives one edge parallel to each axis, so 4 × 3 = 12 edges
        // in total.
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                line(poseStack, consumer, x, y + a * s, z + b * s, x + s, y + a * s, z + b * s, color);
                line(poseStack, consumer, x + a * s, y, z + b * s, x + a * s, y + s, z + b * s, color);
                line(poseStack, consumer, x + a * s, y + b * s, z, x + a * s, y + b * s, z + s, color);
            }
        }
    }

    private static void line(
            PoseStack poseStack, VertexConsumer consumer,
            float x1, float y1, float z1, float x2, float y2, float z2, int color) {
        consumer.addVertex(poseStack.last(), x1, y1, z1).setColor(color);
        consumer.addVertex(poseStack.last(), x2, y2, z2).setColor(color);
    }
}
