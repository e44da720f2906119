/*
 * Declares the mod's common settings for Time Shift, the tool locator and loot on one
 * ModConfigSpec builder, each as a typed value with a default and an allowed range; SPEC is the
 * finished spec built from all of them.
 */
package com.cytenex.cytenex.config;

import com.cytenex.cytenex.locator.ToolLocatorSettings;
import com.cytenex.cytenex.timeshift.TimeShiftTiers;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class CyteNexConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue TIME_SHIFT_MAX_BLOCKS = BUILDER
            .comment("Blocks one level may hold under a Time Shift; 0 refuses every new one")
            .defineInRange("timeShift.maxBlocks", 64, 0, 4096);
    /**
     * With n held to 1..30, the speed factor 2^n stays within an int: n = 1 doubles the rate and n
     * = 30 gives 1,073,741,824.
     */
    public static final ModConfigSpec.IntValue TIME_SHIFT_BOOST_LOG2 = BUILDER
            .comment("A paid boost runs 2^n times as fast")
            .defineInRange("timeShift.boostLog2", TimeShiftTiers.DEFAULT_BOOST_LOG2, 1, 30);
    public static final ModConfigSpec.IntValue TIME_SHIFT_BOOST_SECONDS = BUILDER
            .comment("How long a paid boost lasts")
            .defineInRange("timeShift.boostSeconds", 60, 1, 86400);
    public static final ModConfigSpec.BooleanValue TIME_SHIFT_RANDOM_TICK_BLOCKS = BUILDER
            .comment("Blocks without a block entity get extra random ticks")
            .define("timeShift.randomTickBlocks", true);
    /**
     * Both radius settings share the range 1 to ToolLocatorSettings.MAX_RADIUS.
     */
    public static final ModConfigSpec.IntValue TOOL_LOCATOR_RADIUS = BUILDER
            .comment("Tool locator radius, unless a datapack sets it")
            .defineInRange("toolLocator.radius", ToolLocatorSettings.DEFAULT_RADIUS, 1, ToolLocatorSettings.MAX_RADIUS);
    public static final ModConfigSpec.IntValue TOOL_LOCATOR_MINING_RADIUS = BUILDER
            .comment("Tool locator radius in mining mode, unless a datapack sets it")
            .defineInRange("toolLocator.miningRadius", ToolLocatorSettings.DEFAULT_MINING_RADIUS, 1, ToolLocatorSettings.MAX_RADIUS);
    /**
     * 0.05 is a 5 percent chance; 0.0 turns the drop off and 1.0 makes it certain.
     */
    public static final ModConfigSpec.DoubleValue JADE_GUIDE_ARCHAEOLOGY_CHANCE = BUILDER
            .comment("Chance that archaeology loot gains a Jade Guide")
            .defineInRange("loot.jadeGuideArchaeologyChance", 0.05, 0.0, 1.0);

    /**
     * Static fields initialise top to bottom, so build() must stay after every define; a value
     * declared below it would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private CyteNexConfig() {
    }
}
