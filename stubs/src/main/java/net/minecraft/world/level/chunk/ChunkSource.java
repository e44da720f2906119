/*
 * Stand-in for Minecraft's ChunkSource: the level's loaded chunks. Asking for a chunk that is not
 * loaded loads it from the world's save, or an empty one.
 */
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;
    private final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** The chunk if it is loaded, without loading it. */
    public LevelChunk getChunkNow(int x, int z) { return loaded.get(ChunkPos.asLong(x, z)); }

    public LevelChunk getChunk(int x, int z, boolean load) {
        LevelChunk chunk = getChunkNow(x, z);
        if (chunk == null && load) {
            chunk = new LevelChunk(level, new ChunkPos(x, z));
            loaded.put(ChunkPos.asLong(x, z), chunk);
            net.minecraft.nbt.CompoundTag saved = level.getServer() == null ? null
                    : level.getServer().storage().chunks(level.dimension()).get(ChunkPos.asLong(x, z));
            if (saved != null) chunk.load(saved, level.registryAccess());
            level.onChunkLoaded(chunk);
        }
        return chunk;
    }

    public boolean hasChunk(int x, int z) { return loaded.containsKey(ChunkPos.asLong(x, z)); }

    public void unload(int x, int z) {
        LevelChunk chunk = loaded.remove(ChunkPos.asLong(x, z));
        if (chunk != null) level.onChunkUnloaded(chunk);
    }

    public Collection<LevelChunk> loadedChunks() { return List.copyOf(loaded.values()); }
}
