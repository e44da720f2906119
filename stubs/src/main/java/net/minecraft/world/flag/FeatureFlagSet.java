/*
 * Stand-in for Minecraft's FeatureFlagSet: the experimental features a world enables. The
 * stand-in has none.
 */
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    public static FeatureFlagSet of() { return EMPTY; }
}
