/*
 * Stand-in for AE2's TickingRequest: the tick rates a grid tickable asks for, and whether it starts asleep.
 */
package appeng.api.networking.ticking;

public record TickingRequest(int minTickRate, int maxTickRate, boolean isSleeping, int initialTickRate) {
    public TickingRequest(int minTickRate, int maxTickRate, boolean isSleeping) {
        this(minTickRate, maxTickRate, isSleeping, (minTickRate + maxTickRate) / 2);
    }
}
