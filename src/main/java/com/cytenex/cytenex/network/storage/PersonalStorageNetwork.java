/*
 * Keeps each owner's Xianqiao items as counts by kind in one SavedData on the overworld, read and
 * written as NBT. Endpoint and ItemStorage keep no map of their own but look the owner up in the
 * shared network on every call, so all views of one owner see the same stock. Each executed change
 * marks the data dirty and then runs the caller's callback, and batch restores an owner's stock
 * when a grouped change throws.
 */
package com.cytenex.cytenex.network.storage;

import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Every owner's Xianqiao item stock, kept with the overworld so machines and other mods reach it
 * whether the owner is online or not.
 */
public final class PersonalStorageNetwork extends SavedData {
    public static final String DATA_NAME = "cytenex_xianqiao";

    /**
     * Owner to item kind to amount; the inner maps are linked, so save and contents list kinds in
     * the order they were first added.
     */
    private final Map<UUID, Map<TerminalEntryKey, Long>> stock = new HashMap<>();

    public static PersonalStorageNetwork get(MinecraftServer server) {
        // Returns the loaded instance if there is one, otherwise reads it with load or starts
        // empty; the null data fix type means no data upgrade on load.
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(PersonalStorageNetwork::new, PersonalStorageNetwork::load, null), DATA_NAME);
    }

    /**
     * The owner's Xianqiao storage, or null without a server or an owner. onChanged runs after
     * each executed change.
     */
    @Nullable
    public static Endpoint resolveXianqiao(@Nullable MinecraftServer server, @Nullable UUID owner,
            Runnable onChanged) {
        if (server == null || owner == null) {
            return null;
        }
        return new Endpoint(new ItemStorage(get(server), owner, onChanged));
    }

    /** Runs the changes as one: when the action throws, the owner's stock is put back as it was. */
    public boolean batch(UUID owner, BooleanSupplier action) {
        Map<TerminalEntryKey, Long> before = new LinkedHashMap<>(stock(owner));
        try {
            // Only a thrown RuntimeException restores the stock; a false result keeps whatever the
            // action changed.
            return action.getAsBoolean();
        } catch (RuntimeException failure) {
            // Replaces the owner's map with the snapshot; storages still reach it because they
            // fetch the map anew, though a contents() view taken earlier still wraps the discarded
            // map.
            stock.put(owner, before);
            setDirty();
            throw failure;
        }
    }

    private Map<TerminalEntryKey, Long> stock(UUID owner) {
        // Creates an empty entry on first touch, even for reads, so save may write owners with an
        // empty item list.
        return stock.computeIfAbsent(owner, ignored -> new LinkedHashMap<>());
    }

    static PersonalStorageNetwork load(CompoundTag tag, HolderLookup.Provider registries) {
        PersonalStorageNetwork network = new PersonalStorageNetwork();
        ListTag owners = tag.getList("Owners", Tag.TAG_COMPOUND);
        for (int i = 0; i < owners.size(); i++) {
            // Goes through stock(), so an owner listed twice has its items merged into one map.
            Map<TerminalEntryKey, Long> items = network.stock(owners.getCompound(i).getUUID("Owner"));
            ListTag entries = owners.getCompound(i).getList("Items", Tag.TAG_COMPOUND);
            for (int j = 0; j < entries.size(); j++) {
                CompoundTag entry = entries.getCompound(j);
                // Entries whose item fails to parse are skipped; a missing Amount reads as 0, and
                // a repeated kind keeps its later amount.
                ItemStack.parse(registries, entry.get("Item"))
                        .ifPresent(stack -> items.put(TerminalEntryKey.of(stack), entry.getLong("Amount")));
            }
        }
        return network;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag owners = new ListTag();
        stock.forEach((owner, items) -> {
            ListTag entries = new ListTag();
            items.forEach((key, amount) -> {
                CompoundTag entry = new CompoundTag();
                // The stack is saved with count 1 and the real amount as a separate long, as
                // amounts can pass the int range, e.g. 5,000,000,000.
                entry.put("Item", key.toStack(1).save(registries));
                entry.putLong("Amount", amount);
                entries.add(entry);
            });
            CompoundTag ownerTag = new CompoundTag();
            ownerTag.putUUID("Owner", owner);
            ownerTag.put("Items", entries);
            owners.add(ownerTag);
        });
        tag.put("Owners", owners);
        return tag;
    }

    /** One owner's storage as machines, Time Shift and other mods see it. */
    public record Endpoint(ItemStorage itemStorage) {
        /** Takes up to amount of the stack's kind; a simulation only answers what would be taken. */
        public ItemStack extract(ItemStack stack, int amount, boolean simulate) {
            TerminalEntryKey key = TerminalEntryKey.of(stack);
            long taken = itemStorage.extract(key, amount,
                    simulate ? TerminalStorageAction.SIMULATE : TerminalStorageAction.EXECUTE);
            // taken is at most amount, an int, so the cast cannot overflow; a non-positive amount
            // takes nothing and yields EMPTY.
            return taken <= 0L ? ItemStack.EMPTY : key.toStack((int) taken);
        }
    }

    /** The owner's items by kind; each kind holds up to Long.MAX_VALUE. */
    public static final class ItemStorage {
        private final PersonalStorageNetwork network;
        private final UUID owner;
        private final Runnable onChanged;

        ItemStorage(PersonalStorageNetwork network, UUID owner, Runnable onChanged) {
            this.network = network;
            this.owner = owner;
            this.onChanged = onChanged;
        }

        public long insert(TerminalEntryKey key, long amount, TerminalStorageAction action) {
            if (key.isEmpty() || amount <= 0L) {
                return 0L;
            }
            Map<TerminalEntryKey, Long> items = network.stock(owner);
            long held = items.getOrDefault(key, 0L);
            // Caps the total at Long.MAX_VALUE: with held = Long.MAX_VALUE - 10 and amount 100,
            // accepted is 10.
            long accepted = Math.min(amount, Long.MAX_VALUE - held);
            if (action == TerminalStorageAction.EXECUTE && accepted > 0L) {
                items.put(key, held + accepted);
                changed();
            }
            return accepted;
        }

        public long extract(TerminalEntryKey key, long amount, TerminalStorageAction action) {
            Map<TerminalEntryKey, Long> items = network.stock(owner);
            long held = items.getOrDefault(key, 0L);
            // Negative requests clamp to 0; with 5 held and 8 asked, 5 are taken and the kind is
            // removed rather than left at 0.
            long taken = Math.min(Math.max(0L, amount), held);
            if (action == TerminalStorageAction.EXECUTE && taken > 0L) {
                if (taken == held) {
                    items.remove(key);
                } else {
                    items.put(key, held - taken);
                }
                changed();
            }
            return taken;
        }

        /** The owner's items and their amounts as they stand. */
        public Map<TerminalEntryKey, Long> contents() {
            // A read-only live view: later changes to this owner's map show through it.
            return Collections.unmodifiableMap(network.stock(owner));
        }

        private void changed() {
            // Marks the data for saving, then runs the callback; both happen only on an executed
            // change that moved a positive amount.
            network.setDirty();
            onChanged.run();
        }
    }
}
