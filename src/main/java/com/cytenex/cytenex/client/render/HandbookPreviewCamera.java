/*
 * Returns a copy of the camera matrix translated by the negated mean of each min/max pair plus
 * one, then shifted down in local space by half the given height.
 */
package com.cytenex.cytenex.client.render;

import org.joml.Matrix4f;

public final class HandbookPreviewCamera {
    private HandbookPreviewCamera() {}

    public static Matrix4f centre(
            Matrix4f camera,
            int minX, int minY, int minZ,
            int maxX, int maxY, int maxZ,
            int height) {
        // Worked example: minX 0 and maxX 2 give an x shift of -(0+2+2)/2 = -2.0; a height of 10
        // adds a local y shift of -5.0.
        return new Matrix4f(camera)
                .translate(
                        -(minX + maxX + 2) / 2.0F,
                        -(minY + maxY + 2) / 2.0F,
                        -(minZ + maxZ + 2) / 2.0F)
                .translateLocal(0.0F, -height / 2.0F, 0.0F);
    }
}
