/*
 * Stand-in for Mojang's VertexConsumer: takes the vertices of what is drawn, one after another.
 */
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    /** Colours the vertex added last (ARGB). */
    VertexConsumer setColor(int color);

    /** Adds a vertex placed by the pose. */
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f placed = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(placed.x(), placed.y(), placed.z());
    }
}
