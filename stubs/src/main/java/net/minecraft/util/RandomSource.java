/*
 * Stand-in for Minecraft's RandomSource: the game's source of randomness.
 */
package net.minecraft.util;

import java.util.Random;

/**
 * A final class wrapping java.util.Random, unlike Minecraft, where RandomSource is an interface
 * with several implementations.
 */
public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    public static RandomSource create() { return new RandomSource(new Random()); }

    public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }

    public int nextInt() { return random.nextInt(); }

    public int nextInt(int bound) { return random.nextInt(bound); }

    public int nextIntBetweenInclusive(int min, int max) { return min + random.nextInt(max - min + 1); }

    public long nextLong() { return random.nextLong(); }

    public boolean nextBoolean() { return random.nextBoolean(); }

    public float nextFloat() { return random.nextFloat(); }

    public double nextDouble() { return random.nextDouble(); }

    public double nextGaussian() { return random.nextGaussian(); }

    public void setSeed(long seed) { random.setSeed(seed); }
}
