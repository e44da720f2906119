/*
 * Holds the radii the tool locator searches with and a generation counter. A radius set from data
 * wins over the config value, and 0 means "not set, use config". parseRadius and parseMiningRadius
 * read JSON into values that install then stores. Every install and every tagsChanged call
 * increases the counter, so readers can compare it to notice a change.
 */
package com.cytenex.cytenex.locator;

import com.google.gson.JsonObject;
import com.cytenex.cytenex.config.CyteNexConfig;

public final class ToolLocatorSettings {
    public static final int DEFAULT_RADIUS = 32;
    public static final int DEFAULT_MINING_RADIUS = 16;
    public static final int MAX_RADIUS = 48;
    public static final int CACHE_CHUNKS = 3;

    private static volatile int dataRadius;
    private static volatile int dataMiningRadius;
    /**
     * Increases on each install and each tagsChanged call. It is never reset.
     */
    private static volatile long generation;

    private ToolLocatorSettings() {
    }

    public static int parseRadius(JsonObject json) {
        return parseRadius(json, "radius");
    }

    public static int parseMiningRadius(JsonObject json) {
        return parseRadius(json, "mining_radius");
    }

    private static int parseRadius(JsonObject json, String key) {
        // A missing key gives 0, which install accepts and which radius() treats as "fall back to
        // config".
        if (!json.has(key))
            return 0;
        if (!json.get(key).isJsonPrimitive() || !json.getAsJsonPrimitive(key).isNumber())
            throw new IllegalArgumentException("radius must be an integer");
        // intValueExact accepts 12.0 as 12 but throws ArithmeticException for 12.5 or for values
        // outside the int range.
        int radius = json.getAsJsonPrimitive(key).getAsBigDecimal().intValueExact();
        if (radius < 1 || radius > MAX_RADIUS)
            throw new IllegalArgumentException("radius must be 1..48");
        return radius;
    }

    public static void install(int radius, int miningRadius) {
        // 0 is allowed here, unlike parseRadius, so the data override can be cleared.
        if (radius < 0 || radius > MAX_RADIUS || miningRadius < 0 || miningRadius > MAX_RADIUS)
            throw new IllegalArgumentException("radius");
        dataRadius = radius;
        dataMiningRadius = miningRadius;
        generation++;
    }

    public static void tagsChanged() {
        generation++;
    }

    public static long generation() {
        return generation;
    }

    public static int radius() {
        // For example, dataRadius 0 with a config value of 32 gives 32, and dataRadius 20 gives 20
        // whatever the config says.
        return dataRadius > 0 ? dataRadius : CyteNexConfig.TOOL_LOCATOR_RADIUS.get();
    }

    public static int miningRadius() {
        return dataMiningRadius > 0 ? dataMiningRadius : CyteNexConfig.TOOL_LOCATOR_MINING_RADIUS.get();
    }
}
