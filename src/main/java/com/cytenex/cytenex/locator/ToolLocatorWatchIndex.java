/*
 * Keeps two matching maps: owner to the one dimension and chunk set it watches, and dimension to
 * chunk to the watching owners. watch replaces any earlier registration. remove deletes the owner
 * from every chunk set, then drops chunk sets and dimension maps that end up empty. nearby reads
 * the reverse map and returns a copy, so later changes never show through.
 */
package com.cytenex.cytenex.locator;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ToolLocatorWatchIndex<D> {
    /**
     * Dimension keys are compared by reference, so two equal but distinct dimension objects get
     * separate entries.
     */
    private final Map<D, Map<Long, Set<UUID>>> dimensions = new IdentityHashMap<>();
    private final Map<UUID, Attachment<D>> owners = new HashMap<>();

    public void watch(UUID owner, D dimension, Collection<Long> chunks) {
        // Clearing the old registration first means the owner never stays listed under its
        // previous chunks or dimension.
        remove(owner);
        // Duplicate chunk ids collapse here, so each chunk set holds an owner at most once.
        Set<Long> unique = Set.copyOf(chunks);
        owners.put(owner, new Attachment<>(dimension, unique));
        Map<Long, Set<UUID>> index = dimensions.computeIfAbsent(dimension, ignored -> new HashMap<>());
        for (long chunk : unique)
            index.computeIfAbsent(chunk, ignored -> new HashSet<>()).add(owner);
    }

    public void remove(UUID owner) {
        Attachment<D> attachment = owners.remove(owner);
        if (attachment == null)
            return;
        Map<Long, Set<UUID>> index = dimensions.get(attachment.dimension());
        for (long chunk : attachment.chunks()) {
            // Never null, because watch added the owner under every chunk stored in its
            // attachment.
            Set<UUID> recipients = index.get(chunk);
            recipients.remove(owner);
            if (recipients.isEmpty())
                index.remove(chunk);
        }
        if (index.isEmpty())
            dimensions.remove(attachment.dimension());
    }

    public Set<UUID> nearby(D dimension, long chunk) {
        Map<Long, Set<UUID>> index = dimensions.get(dimension);
        return index == null ? Set.of() : Set.copyOf(index.getOrDefault(chunk, Set.of()));
    }

    public void clear() {
        dimensions.clear();
        owners.clear();
    }

    private record Attachment<D>(D dimension, Set<Long> chunks) {
    }
}
