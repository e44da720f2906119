/*
 * Stand-in for Mojang's PoseStack: a stack of transforms that drawing calls are placed with.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.addLast(new Pose(new Matrix4f())); }

    public void pushPose() { poses.addLast(new Pose(new Matrix4f(last().pose()))); }

    public void popPose() { poses.removeLast(); }

    public void translate(double x, double y, double z) { last().pose().translate((float) x, (float) y, (float) z); }

    public void mulPose(Quaternionf rotation) { last().pose().rotate(rotation); }

    public void scale(float x, float y, float z) { last().pose().scale(x, y, z); }

    public Pose last() { return poses.getLast(); }

    /**
     * Holds only the position matrix. Minecraft's Pose also keeps a normal matrix, which rotations
     * and scales update.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        public Matrix4f pose() { return pose; }
    }
}
