/*
 * Stand-in for AE2's TickRateModulation: how a grid tickable's rate changes after it ticked.
 */
package appeng.api.networking.ticking;

public enum TickRateModulation {
    SLEEP, IDLE, SLOWER, SAME, FASTER, URGENT
}
