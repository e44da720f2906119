package com.cytenex.cytenex.worldshard;

/**
 * What the world shard miner is doing, as its screen shows it.
 */
public enum WorldShardMinerStatus {
    INACTIVE, ACTIVE, STORAGE_UNAVAILABLE, CACHE_FULL
}
