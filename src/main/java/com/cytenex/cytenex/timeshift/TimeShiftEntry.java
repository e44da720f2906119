package com.cytenex.cytenex.timeshift;

/**
 * Immutable per-block record. The multiplier math lives in {@link TimeShiftTiers}; this
 * type only carries state and delegates to it.
 *
 * @param tier               permanent tier, clamped by {@link TimeShiftTiers#clampTier}
 * @param boosted            a temporary boost is set
 * @param boostEndEpochMillis wall-clock boost end; meaningless unless {@code boosted}
 */
public record TimeShiftEntry(int tier, boolean boosted, long boostEndEpochMillis) {

    /**
     * Stored as the boost end whenever no boost is set. It is ignored because boosted is false.
     */
    public static final long NO_BOOST = 0L;

    public TimeShiftEntry {
        // Tiers are clamped even when loaded from NBT, so out-of-range stored tiers are corrected
        // on read.
        tier = TimeShiftTiers.clampTier(tier);
    }

    public static TimeShiftEntry permanent(int tier) {
        return new TimeShiftEntry(tier, false, NO_BOOST);
    }

    /**
     * Replaces any existing end time rather than extending it.
     */
    public TimeShiftEntry withBoost(long endEpochMillis) {
        return new TimeShiftEntry(tier, true, endEpochMillis);
    }

    public TimeShiftEntry withoutBoost() {
        return new TimeShiftEntry(tier, false, NO_BOOST);
    }

    /**
     * At exactly the end time the boost is expired, not active. For a boosted entry, these two
     * checks are always opposites.
     */
    public boolean boostActive(long nowEpochMillis) {
        return boosted && nowEpochMillis < boostEndEpochMillis;
    }

    public boolean expired(long nowEpochMillis) {
        return boosted && nowEpochMillis >= boostEndEpochMillis;
    }

    public int permanentMultiplier() {
        return TimeShiftTiers.permanentMultiplier(tier);
    }

    public int effectiveMultiplier(long nowEpochMillis, int boostMultiplier) {
        return TimeShiftTiers.effectiveMultiplier(tier, boosted, boostEndEpochMillis, nowEpochMillis, boostMultiplier);
    }
}
