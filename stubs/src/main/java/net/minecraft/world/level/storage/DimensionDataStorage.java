/*
 * Stand-in for Minecraft's DimensionDataStorage: a level's SavedData by name, loaded from and
 * saved to the world's storage.
 */
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> files;
    private final HolderLookup.Provider registries;

    /** Reads and writes the given files: the data folder of one dimension. */
    public DimensionDataStorage(Map<String, CompoundTag> files, HolderLookup.Provider registries) {
        this.files = files;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T found = get(factory, name);
        if (found != null) return found;
        T created = factory.constructor().get();
        set(name, created);
        return created;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        CompoundTag file = files.get(name);
        if (file == null) return null;
        // factory.type() goes unused: the game first upgrades the stored tag through the data
        // fixer for that type.
        T loaded = factory.deserializer().apply(file.getCompound("data").copy(), registries);
        cache.put(name, loaded);
        return loaded;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every dirty entry to its file. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            // Only data is written; the game's files also record a DataVersion.
            file.put("data", data.save(new CompoundTag(), registries));
            files.put(name, file);
            data.setDirty(false);
        });
    }
}
