package com.cytenex.cytenex.compat.refinedstorage;

/** The amounts the mod reports to Refined Storage. */
final class RsAmountPolicy {
    private RsAmountPolicy() {
    }

    /** A balance as RS is shown it: never below zero. */
    static long advertised(long amount) {
        return Math.max(0L, amount);
    }

    /** What a transfer reports as moved: what really moved, never more than asked nor below zero. */
    static long boundedTransfer(long moved, long requested) {
        return Math.max(0L, Math.min(moved, requested));
    }
}
