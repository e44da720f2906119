package com.cytenex.cytenex.timeshift;

import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.dimension.RealmHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Read-side helpers for machine integrations: the Time Shift multiplier at a position and the
 * Realm acceleration applied to machine work periods.
 */
public final class TimeShiftMachines {

    private TimeShiftMachines() {
    }

    /** Effective multiplier at {@code pos}: 1 when there is no record. */
    public static int multiplierAt(ServerLevel level, BlockPos pos) {
        // No record means normal speed, a multiplier of 1.
        var entry = TimeShiftStore.get(level).get(pos);
        if (entry == null) {
            return 1;
        }
        int boostLog2 = CyteNexConfig.TIME_SHIFT_BOOST_LOG2.get();
        // Uses wall-clock time, matching the epoch-millis boost ends.
        return entry.effectiveMultiplier(System.currentTimeMillis(), TimeShiftTiers.boostMultiplier(boostLog2));
    }

    public static boolean isShifted(ServerLevel level, BlockPos pos) {
        return multiplierAt(level, pos) > 1;
    }

    /**
     * Divides a machine's work period by the Realm acceleration multiplier of {@code level},
     * never going below 1.
     */
    public static int gatedPeriod(ServerLevel level, int basePeriod) {
        // A base period of 1 or less, including 0 or negative, always yields 1.
        if (basePeriod <= 1) {
            return 1;
        }
        int realm = RealmHelper.accelerationMultiplier(level);
        if (realm <= 1) {
            return basePeriod;
        }
        // Integer division floors. For example, 20 / 3 gives 6, and 20 / 40 gives 0, which is
        // raised to 1.
        return Math.max(1, basePeriod / realm);
    }

    /**
     * Multiplies two multipliers, treating each as at least 1, and saturates at
     * {@code Integer.MAX_VALUE} instead of overflowing.
     */
    public static int combine(int shift, int bonus) {
        // Multiplied in long. For example, 65536 * 65536 = 2^32 overflows int, so it saturates to
        // Integer.MAX_VALUE.
        long product = (long) Math.max(1, shift) * Math.max(1, bonus);
        return (int) Math.min(Integer.MAX_VALUE, product);
    }
}
