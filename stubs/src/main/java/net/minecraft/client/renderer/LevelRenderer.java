/*
 * Stand-in for Minecraft's LevelRenderer: the line box it draws around a block, as 12 edges of
 * two vertices each in the given colour.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        int color = (int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255);
        double[] xs = {box.minX, box.maxX}, ys = {box.minY, box.maxY}, zs = {box.minZ, box.maxZ};
        // Each corner joins the corners one step further along x, y and z.
        for (int corner = 0; corner < 8; corner++)
            for (int axis = 0; axis < 3; axis++) {
                if ((corner >> axis & 1) != 0) continue;
                int other = corner | 1 << axis;
                consumer.addVertex(poseStack.last(), (float) xs[corner & 1], (float) ys[corner >> 1 & 1], (float) zs[corner >> 2 & 1]).setColor(color);
                consumer.addVertex(poseStack.last(), (float) xs[other & 1], (float) ys[other >> 1 & 1], (float) zs[other >> 2 & 1]).setColor(color);
            }
    }
}
