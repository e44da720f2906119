package com.cytenex.cytenex.locator;

/** Square chunk window centred on chunk (x, z). */
public record ToolLocatorWindow(int x, int z) {
    /**
     * Inclusive on both axes, giving a 7x7 chunk square. Long math keeps the subtraction from
     * overflowing near int limits.
     */
    public boolean containsChunk(int chunkX, int chunkZ) {
        return Math.abs((long) chunkX - x) <= ToolLocatorSettings.CACHE_CHUNKS
                && Math.abs((long) chunkZ - z) <= ToolLocatorSettings.CACHE_CHUNKS;
    }
}
