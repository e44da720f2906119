/*
 * Keeps each dimension's time-shift entries in level saved data under DATA_NAME, delegating
 * storage to TimeShiftRecords. Writes that change the records call setDirty so the level's data
 * storage will call save, which writes the records' own tag.
 */
package com.cytenex.cytenex.timeshift;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/** Per-dimension SavedData binding positions to time-shift entries (tier + boost). */
public final class TimeShiftStore extends SavedData {

    public static final String DATA_NAME = "cytenex_time_shift";

    private final TimeShiftRecords records = new TimeShiftRecords();

    public TimeShiftStore() {}

    public static TimeShiftStore get(ServerLevel level) {
        // Returns the store already held by this level's data storage, or loads it from saved
        // data, or creates an empty one.
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(TimeShiftStore::new, TimeShiftStore::load, null), DATA_NAME);
    }

    static TimeShiftStore load(CompoundTag tag, HolderLookup.Provider registries) {
        TimeShiftStore store = new TimeShiftStore();
        store.records.readTag(tag);
        return store;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // The incoming tag is ignored; a fresh tag built from the records is returned instead.
        return records.toTag();
    }

    public boolean isEmpty() {
        return records.isEmpty();
    }

    public int size() {
        return records.size();
    }

    public int revision() {
        return records.revision();
    }

    public @Nullable TimeShiftEntry get(BlockPos pos) {
        return records.get(pos);
    }

    public void put(BlockPos pos, TimeShiftEntry entry) {
        // put marks the data dirty on every call, even when the entry written equals the old one.
        records.put(pos, entry);
        setDirty();
    }

    @Nullable
    public TimeShiftEntry remove(BlockPos pos) {
        TimeShiftEntry removed = records.remove(pos);
        // Only a real removal marks the data dirty; the returned entry, or null, tells callers
        // whether anything was cleared.
        if (removed != null) setDirty();
        return removed;
    }

    /** @return {@code true} when any boost expired. */
    public boolean expireBoosts(long nowEpochMillis) {
        // Dirty is set only when at least one boost actually expired, so calling this when nothing
        // has lapsed leaves the data clean.
        boolean changed = records.expireBoosts(nowEpochMillis);
        if (changed) setDirty();
        return changed;
    }

    public List<Map.Entry<BlockPos, TimeShiftEntry>> snapshot() {
        return records.snapshot();
    }
}
