package com.cytenex.cytenex.client;

import com.cytenex.cytenex.network.ModPayloads;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The shifted blocks of each dimension as the server last sent them, for the border renderer. */
public final class TimeShiftClientCache {
    private static final Map<ResourceKey<Level>, List<Entry>> ENTRIES = new ConcurrentHashMap<>();

    private TimeShiftClientCache() {
    }

    public static List<Entry> entries(ResourceKey<Level> dimension) {
        return ENTRIES.getOrDefault(dimension, List.of());
    }

    /** A sync carries the whole set of the receiving player's level, so it replaces what was held. */
    public static void install(ResourceKey<Level> dimension, ModPayloads.TimeShiftSync sync) {
        ENTRIES.put(dimension, sync.entries().stream()
                .map(e -> new Entry(BlockPos.of(e.pos()), e.tier(), e.boosted(), e.boostEndEpochMillis()))
                .toList());
    }

    public record Entry(BlockPos pos, int tier, boolean boosted, long boostEndEpochMillis) {
    }
}
