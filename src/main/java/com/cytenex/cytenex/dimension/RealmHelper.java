package com.cytenex.cytenex.dimension;

import net.minecraft.world.level.Level;

/**
 * The realm acceleration of a level; 0 means the level is outside a realm. No dimension is a realm
 * yet, so only the test hook sets a multiplier.
 */
public final class RealmHelper {
    private static volatile int testMultiplier;

    private RealmHelper() {
    }

    public static int accelerationMultiplier(Level level) {
        return testMultiplier;
    }

    /** Forces the multiplier of every level; 0 drops it. */
    public static void setTestAccelerationMultiplier(int multiplier) {
        testMultiplier = Math.max(0, multiplier);
    }
}
