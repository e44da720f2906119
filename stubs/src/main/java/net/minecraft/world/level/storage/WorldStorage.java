/*
 * Stand-in for a world's save folder: what each dimension saved (its data files and chunks) and
 * each player's data, kept in memory so a new server started on the same storage loads it again.
 */
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class WorldStorage {
    private final Map<ResourceKey<Level>, Map<String, CompoundTag>> dataFiles = new LinkedHashMap<>();
    private final Map<ResourceKey<Level>, Map<Long, CompoundTag>> chunks = new LinkedHashMap<>();
    private final Map<UUID, CompoundTag> players = new LinkedHashMap<>();

    public Map<String, CompoundTag> dataFiles(ResourceKey<Level> dimension) {
        return dataFiles.computeIfAbsent(dimension, ignored -> new LinkedHashMap<>());
    }

    public Map<Long, CompoundTag> chunks(ResourceKey<Level> dimension) {
        return chunks.computeIfAbsent(dimension, ignored -> new LinkedHashMap<>());
    }

    /** Each player's persistent data, by player id. */
    public Map<UUID, CompoundTag> players() { return players; }
}
