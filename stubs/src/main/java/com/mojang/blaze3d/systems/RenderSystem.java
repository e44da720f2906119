/*
 * Stand-in for Mojang's RenderSystem: the render state switches; the stand-in draws nothing, so
 * they change nothing.
 */
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void disableDepthTest() { }

    public static void enableDepthTest() { }

    private RenderSystem() {
    }
}
