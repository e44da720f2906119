package com.cytenex.cytenex.timeshift;

/** Pure arithmetic for the five time-phase tiers and their extra-tick multipliers. */
public final class TimeShiftTiers {

    /** Number of tiers; tier i yields a 2^(i+1) multiplier. */
    public static final int COUNT = 5;
    public static final int MIN_TIER = 0;
    public static final int MAX_TIER = COUNT - 1;
    /** 2^10 = 1024x boost by default. */
    public static final int DEFAULT_BOOST_LOG2 = 10;

    private TimeShiftTiers() {}

    public static int clampTier(int tier) {
        return Math.max(MIN_TIER, Math.min(MAX_TIER, tier));
    }

    /** Steps one tier in the direction of {@code delta}, wrapping around at both ends. */
    public static int cycle(int tier, int delta) {
        // Only the sign of delta counts: delta 5 moves one tier. Tier 4 with +1 wraps to 0, and
        // tier 0 with -1 wraps to 4.
        int step = delta == 0 ? 0 : (delta > 0 ? 1 : -1);
        return Math.floorMod(clampTier(tier) + step, COUNT);
    }

    /** Permanent multiplier for a tier: 2, 4, 8, 16, 32. */
    public static int permanentMultiplier(int tier) {
        // Tier 0 gives 1<<1 = 2, and tier 4 gives 1<<5 = 32.
        return 1 << (clampTier(tier) + 1);
    }

    /** Boosted multiplier: 2^boostLog2, with the shift clamped to 1..30. */
    public static int boostMultiplier(int boostLog2) {
        // A shift of 31 would give a negative int, so 30 is the ceiling; a shift of 1 gives the 2x
        // floor.
        return 1 << Math.max(1, Math.min(30, boostLog2));
    }

    /**
     * Effective multiplier for a binding at the given time. While an unexpired
     * boost is active the boosted multiplier applies; otherwise the tier's
     * permanent multiplier applies.
     */
    public static int effectiveMultiplier(int tier, boolean boosted, long boostEndEpochMillis,
                                          long nowEpochMillis, int boostMultiplier) {
        // Strict less-than: at exactly the end millisecond the boost no longer applies.
        if (boosted && nowEpochMillis < boostEndEpochMillis) {
            return Math.max(1, boostMultiplier);
        }
        return permanentMultiplier(tier);
    }

    /** Extra ticks to add on top of the natural once-per-tick. */
    public static int extraTicks(int effectiveMultiplier) {
        // 2x gives 1 extra tick, 32x gives 31, and 1 or below gives none.
        return Math.max(0, effectiveMultiplier - 1);
    }

    public static String label(int multiplier) {
        return multiplier + "x";
    }

    /** Inverse of {@link #permanentMultiplier}; unknown multipliers map to the lowest tier. */
    public static int tierOfMultiplier(int multiplier) {
        for (int tier = MIN_TIER; tier <= MAX_TIER; tier++) {
            // For example, 8 maps to tier 2, while 1024 matches no tier and falls back to 0.
            if (permanentMultiplier(tier) == multiplier) return tier;
        }
        return MIN_TIER;
    }
}
