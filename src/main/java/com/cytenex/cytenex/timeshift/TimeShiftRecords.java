/*
 * Holds one dimension's Time Shift entries keyed by block position, counts changes in a revision
 * number, and writes and reads them as an NBT list of compounds. put always bumps the revision,
 * remove and expireBoosts only when they change something; readTag replaces all contents and
 * resets the revision to 0.
 */
package com.cytenex.cytenex.timeshift;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import org.jetbrains.annotations.Nullable;

/**
 * Time Shift records for one dimension, with a revision counter and NBT serialization.
 */
public final class TimeShiftRecords {
    private static final String ENTRIES = "entries";
    private static final String POS = "pos";
    private static final String TIER = "tier";
    private static final String BOOSTED = "boosted";
    private static final String BOOST_END = "boostEnd";

    /**
     * Insertion order is kept, so snapshot and toTag list entries in the order first added;
     * replacing an entry keeps its place.
     */
    private final Map<BlockPos, TimeShiftEntry> entries = new LinkedHashMap<>();
    private int revision;

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }

    public int revision() {
        return revision;
    }

    @Nullable
    public TimeShiftEntry get(BlockPos pos) {
        return entries.get(pos);
    }

    public void put(BlockPos pos, TimeShiftEntry entry) {
        // Keys are made immutable so a later change to a mutable caller position can't corrupt the
        // map.
        entries.put(pos.immutable(), entry);
        revision++;
    }

    @Nullable
    public TimeShiftEntry remove(BlockPos pos) {
        TimeShiftEntry previous = entries.remove(pos);
        if (previous != null) {
            revision++;
        }
        return previous;
    }

    public boolean expireBoosts(long nowEpochMillis) {
        boolean changed = false;
        // setValue during iteration is allowed because it doesn't change the map's structure;
        // several expiries in one call raise the revision by just 1.
        for (var entry : entries.entrySet()) {
            TimeShiftEntry value = entry.getValue();
            if (value.expired(nowEpochMillis)) {
                entry.setValue(value.withoutBoost());
                changed = true;
            }
        }
        if (changed) {
            revision++;
        }
        return changed;
    }

    public List<Map.Entry<BlockPos, TimeShiftEntry>> snapshot() {
        // The list is separate from the map, so puts and removes made while walking it don't throw
        // a concurrent modification error.
        return new ArrayList<>(entries.entrySet());
    }

    public CompoundTag toTag() {
        ListTag list = new ListTag();
        for (var entry : entries.entrySet()) {
            CompoundTag item = new CompoundTag();
            // Position is stored as BlockPos's packed long form.
            item.putLong(POS, entry.getKey().asLong());
            item.putInt(TIER, entry.getValue().tier());
            item.putBoolean(BOOSTED, entry.getValue().boosted());
            item.putLong(BOOST_END, entry.getValue().boostEndEpochMillis());
            list.add(item);
        }
        CompoundTag tag = new CompoundTag();
        tag.put(ENTRIES, list);
        return tag;
    }

    public void readTag(CompoundTag tag) {
        entries.clear();
        revision = 0;
        // A missing or wrongly typed list reads as empty, leaving the records empty.
        ListTag list = tag.getList(ENTRIES, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag item = list.getCompound(i);
            // Items without a long pos are dropped; missing tier, boosted or boostEnd read as 0 or
            // false, and the tier is clamped by the TimeShiftEntry constructor.
            if (!item.contains(POS, Tag.TAG_LONG)) {
                continue;
            }
            entries.put(
                    BlockPos.of(item.getLong(POS)),
                    new TimeShiftEntry(
                            item.getInt(TIER),
                            item.getBoolean(BOOSTED),
                            item.getLong(BOOST_END)));
        }
    }

    public static TimeShiftRecords fromTag(CompoundTag tag) {
        TimeShiftRecords records = new TimeShiftRecords();
        records.readTag(tag);
        return records;
    }
}
