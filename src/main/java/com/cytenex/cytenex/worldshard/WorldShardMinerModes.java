package com.cytenex.cytenex.worldshard;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The world shard miner's modes, one per dimension it mines.
 */
public final class WorldShardMinerModes {
    public static final ResourceLocation OVERWORLD = ResourceLocation.fromNamespaceAndPath("cytenex", "overworld");
    public static final ResourceLocation NETHER = ResourceLocation.fromNamespaceAndPath("cytenex", "nether");
    public static final ResourceLocation END = ResourceLocation.fromNamespaceAndPath("cytenex", "end");
    /**
     * The menu sends a mode as its position here plus one; 0 is no mode.
     */
    public static final List<ResourceLocation> ALL = List.of(OVERWORLD, NETHER, END);

    private WorldShardMinerModes() {}
}
