/*
 * Stand-in for Minecraft's DeltaTracker: how far the frame drawn is into the next tick.
 */
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
