/*
 * Clamps a requested window corner into the GUI area, even when the window is larger than that
 * area.
 */
package com.cytenex.cytenex.client.screen;

/**
 * Keeps the Configuration window anchored to visible GUI space.
 */
public final class ConfigurationWindowBounds {
    private ConfigurationWindowBounds() {
    }

    public static int x(int requested, int guiWidth, int windowWidth) {
        // For a window wider than the GUI, the range flips. With a GUI 400 wide and a window 450
        // wide, x ends up in [-50, 0].
        return Math.max(Math.min(0, guiWidth - windowWidth), Math.min(Math.max(0, guiWidth - windowWidth), requested));
    }

    public static int y(int requested, int guiHeight, int windowHeight) {
        // The top stays at least 21 when room allows, but may go as low as -12 for tall windows.
        int minimum = Math.max(-12, Math.min(21, guiHeight - windowHeight));
        return Math.max(minimum, Math.min(Math.max(21, guiHeight - windowHeight), requested));
    }
}
