/*
 * Constant vertical offsets and total height for laying out the spirit compressor menu. The
 * private constructor stops instances being made.
 */
package com.cytenex.cytenex.menu.custom;

public final class SpiritCompressorLayout {
    public static final int HEIGHT = 175;
    public static final int MATERIAL_Y = 25;
    public static final int SINGLE_Y = 43;
    public static final int PLAYER_Y = 95;
    public static final int HOTBAR_Y = 153;
    public static final int STATUS_Y = 83;
    public static final int ARROW_Y = 49;

    private SpiritCompressorLayout() {
    }
}
