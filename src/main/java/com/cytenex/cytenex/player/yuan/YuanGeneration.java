/*
 * Non-negative amounts of true and immortal yuan produced in one step; changed reports whether
 * either amount is above zero.
 */
package com.cytenex.cytenex.player.yuan;

public record YuanGeneration(long trueYuan, long immortalYuan) {
    public static final YuanGeneration NONE = new YuanGeneration(0L, 0L);

    public YuanGeneration {
        if (trueYuan < 0L || immortalYuan < 0L) {
            throw new IllegalArgumentException("generated amounts must not be negative");
        }
    }

    public boolean changed() {
        return trueYuan > 0L || immortalYuan > 0L;
    }
}
