/*
 * Constant positions for the reinforcement slot and face grid, and a minimum panel height, for the
 * ruin filter menu.
 */
package com.cytenex.cytenex.menu.custom;

public final class RuinFilterLayout {
    public static final int REINFORCEMENT_X = 187;
    public static final int REINFORCEMENT_Y = 137;
    public static final int FACE_GRID_Y = 160;
    public static final int MINIMUM_PANEL_HEIGHT = 162;

    private RuinFilterLayout() {
    }
}
