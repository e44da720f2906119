/*
 * Decides whether a machine's fast sync is due, allowing one every 4 game ticks. The
 * invocation-aware variant is also due after 4 calls. A `Long.MIN_VALUE` last value means no sync
 * has happened yet and forces one, and the `ServerLevel` overloads return false for a null level.
 */
package com.cytenex.cytenex.block.entity;

import net.minecraft.server.level.ServerLevel;

final class MachineTickSync {
    static final long FAST_SYNC_INTERVAL_TICKS = 4L;

    private MachineTickSync() {}

    static boolean due(ServerLevel level, long lastSyncTick) {
        if (level == null) {
            return false;
        }
        return due(level.getGameTime(), lastSyncTick);
    }

    static boolean due(ServerLevel level, long lastSyncTick, long invocation, long lastSyncInvocation) {
        if (level == null) {
            return false;
        }
        return due(level.getGameTime(), lastSyncTick, invocation, lastSyncInvocation);
    }

    static boolean due(long currentTick, long lastSyncTick) {
        if (lastSyncTick == Long.MIN_VALUE) {
            return true;
        }
        long elapsed = currentTick - lastSyncTick;
        // A negative gap forces a sync. For example, with last sync at 100, tick 103 gives 3 and
        // is not due, while tick 104 gives 4 and is due.
        return elapsed < 0L || elapsed >= FAST_SYNC_INTERVAL_TICKS;
    }

    static boolean due(long currentTick,
            long lastSyncTick,
            long invocation,
            long lastSyncInvocation) {
        if (lastSyncTick == Long.MIN_VALUE || lastSyncInvocation == Long.MIN_VALUE) {
            return true;
        }
        long elapsed = currentTick - lastSyncTick;
        long invocations = invocation - lastSyncInvocation;
        // Due once either the game time or the call count has advanced 4, or if either counter
        // went backwards.
        return elapsed < 0L || invocations < 0L
                || elapsed >= FAST_SYNC_INTERVAL_TICKS || invocations >= FAST_SYNC_INTERVAL_TICKS;
    }
}
