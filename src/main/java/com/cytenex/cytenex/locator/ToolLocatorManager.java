/*
 * Keeps a server-side record of locator targets for each eligible online player and streams the
 * differences to that player's client. A target is a block position plus its category bits. Each
 * server tick first reconciles the player caches. It then spends one shared budget on re-checking
 * positions reported dirty by block and block-entity changes, and gives what is left to
 * incremental chunk scans in the work queue. Chunk load and unload events queue scans, or empty
 * out chunks, for the players whose watch areas cover them. The event handlers re-post themselves
 * to the server thread when called from elsewhere, and return early while no player is tracked.
 */
package com.cytenex.cytenex.locator;

import com.cytenex.cytenex.network.ToolLocatorFilterSync;
import com.cytenex.cytenex.network.ToolLocatorSync;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ToolLocatorManager {
    /**
     * Per-tick budget shared by dirty re-checks and chunk scans, where Job.advance counts one unit
     * per block cell it reads. Dirty work is subtracted first, so 1,000 re-checked positions leave
     * 15,384 units for scans.
     */
    private static final int WORK_BUDGET = 16_384;
    /**
     * Insertion order of this map fixes the order in which caches take turns at the dirty budget.
     */
    private static final Map<UUID, Cache> PLAYERS = new LinkedHashMap<>();
    /**
     * Records which players' watch squares cover which chunk keys in each level, so block and
     * chunk events reach only nearby caches.
     */
    private static final ToolLocatorWatchIndex<ServerLevel> WATCHERS = new ToolLocatorWatchIndex<>();
    private static final ToolLocatorWorkQueue WORK = new ToolLocatorWorkQueue();
    /**
     * Memoised stateMask results, keyed by state identity; cleared on a settings generation change
     * and on server stop.
     */
    private static final Map<BlockState, Integer> STATE_MASKS = new IdentityHashMap<>();
    /**
     * -1 forces the mask reset and catalog rebuild on the first tick, unless the settings
     * generation is itself -1.
     */
    private static long appliedGeneration = -1L;
    /**
     * Index of the cache that gets the first share of the dirty budget; it advances by one each
     * tick.
     */
    private static int dirtyStart;
    /**
     * Volatile because block and chunk events read it on other threads before re-posting to the
     * server thread.
     */
    private static volatile boolean watching;

    private ToolLocatorManager() {}

    private static int mask(BlockState state) {
        return STATE_MASKS.computeIfAbsent(state, ToolLocatorRules::stateMask);
    }

    /**
     * The block's registry id is attached only when the ORE bit is set; every other target carries
     * null.
     */
    private static ToolLocatorSync.Target target(long pos, int mask, BlockState state) {
        return new ToolLocatorSync.Target (
                pos,
                mask,
                (mask & ToolLocatorRules.ORE) != 0 ? BuiltInRegistries.BLOCK.getKey(state.getBlock()) : null
        );
    }

    private static boolean eligible(ServerPlayer player) {
        return ToolLocatorPermissions.enabledMask(player) != 0;
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        // After a generation change, existing caches no longer match the new generation and are
        // rebuilt in the loop below.
        long generation = ToolLocatorSettings.generation();
        if (appliedGeneration != generation) {
            STATE_MASKS.clear();
            ToolLocatorLootCatalog.rebuild(event.getServer());
            appliedGeneration = generation;
        }

        // Collects the online UUIDs so that caches of players who have left can be pruned after
        // the loop.
        Set<UUID> alive = new HashSet<>();
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            alive.add(player.getUUID());
            Cache cache = PLAYERS.get(player.getUUID());
            // An ineligible player's cache is removed once, so clearClient goes out a single time
            // rather than on every tick.
            if (!eligible(player)) {
                if (cache != null) {
                    cache.clearClient();
                    remove(cache);
                }
                continue;
            }
            // Rebuild when the UUID now maps to a different ServerPlayer object, the player
            // changed level, or the settings generation moved. The new cache clears the client,
            // then move queues every loaded chunk in range.
            if (cache == null || cache.player != player || cache.level != player.serverLevel() || cache.generation != generation) {
                if (cache != null) {
                    remove(cache);
                }
                cache = new Cache(player, generation);
                PLAYERS.put(player.getUUID(), cache);
                cache.clearClient();
                cache.move(player.chunkPosition());
            } else if (!cache.window.equals (new ToolLocatorWindow(
                    player.chunkPosition().x,
                    player.chunkPosition().z
            ))) {
                // Window equality is by chunk coordinates, so walking inside one chunk does not
                // trigger a move.
                cache.move(player.chunkPosition());
            }
            int radius = ToolLocatorSettings.radius();
            int miningRadius = ToolLocatorSettings.miningRadius();
            // A radius change marks the cache policyDirty, which forces a packet this tick even
            // with no target changes.
            if (cache.radius != radius || cache.miningRadius != miningRadius) {
                cache.radius = radius;
                cache.miningRadius = miningRadius;
                cache.policyDirty = true;
            }
        }
        // Iterates over a copy because remove deletes from PLAYERS.
        for (Cache cache : new ArrayList<>(PLAYERS.values())) {
            if (!alive.contains(cache.player.getUUID())) {
                remove(cache);
            }
        }
        watching = !PLAYERS.isEmpty();

        for (Cache cache : PLAYERS.values()) {
            cache.refreshFilter();
        }

        // Rotate the starting player each tick so the shared dirty budget is spread across players.
        ArrayList<Cache> caches = new ArrayList<>(PLAYERS.values());
        // At most 4,096 dirty positions per tick, and at most 512 per cache per turn. With ten
        // busy caches, eight take 512 each and use up the budget; the rotating start lets the
        // other two go first on later ticks.
        int dirtyLeft = 4_096;
        for (int i = 0; i < caches.size() && dirtyLeft > 0; i++) {
            dirtyLeft -= caches.get ((dirtyStart + i) % caches.size()).applyDirty (Math.min (512, dirtyLeft));
        }
        // Resetting to 0 when no caches exist avoids a modulo by zero.
        dirtyStart = caches.isEmpty() ? 0 : (dirtyStart + 1) % caches.size();
        // Scans get 16,384 minus the dirty positions just used, e.g. 15,872 after 512.
        WORK.drain (WORK_BUDGET - (4_096 - dirtyLeft));

        for (Cache cache : PLAYERS.values()) {
            // Routine sends follow the player's own tickCount, every fifth tick; a policy change
            // sends at once.
            if (cache.policyDirty || cache.player.tickCount % 5 == 0) cache.sendChanges();
        }
    }

    public static void blockChanged (ServerLevel level, BlockPos pos, BlockState oldState, BlockState state) {
        if (!watching) return;
        // The position is copied with immutable() before re-posting, because the caller's BlockPos
        // may be mutable and change before the task runs.
        if (!level.getServer().isSameThread()) {
            BlockPos stable = pos.immutable();
            level.getServer().execute (() -> blockChanged (level, stable, oldState, state));
            return;
        }
        // Skip changes that cannot alter what the locator reports for this position.
        if (mask (oldState) == mask (state)
            && !oldState.hasBlockEntity()
            && !state.hasBlockEntity()
            && ((mask (state) & ToolLocatorRules.ORE) == 0 || oldState.getBlock() == state.getBlock())) return;
        // Changes involving a block entity always pass the filter, because withEntity can add
        // STORAGE from the entity, which the state mask alone does not show.
        dirty (level, pos);
    }

    /**
     * Unlike blockChanged, there is no filter here; every entity change marks the position dirty.
     */
    public static void entityChanged (ServerLevel level, BlockPos pos) {
        dirty (level, pos);
    }

    private static void dirty (ServerLevel level, BlockPos pos) {
        if (!watching) return;
        if (!level.getServer().isSameThread()) {
            BlockPos stable = pos.immutable();
            level.getServer().execute(() -> dirty (level, stable));
            return;
        }
        // Positions are routed by the chunk key they fall in. Only authorized caches collect them,
        // and the dirty set merges repeated changes at one position until applyDirty runs.
        Set<UUID> players = WATCHERS.nearby (
                level, ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        for (UUID id : players) {
            Cache cache = PLAYERS.get (id);
            if (cache != null && cache.authorized) cache.dirty.add (pos.asLong());
        }
    }

    public static void onChunkLoad (ChunkEvent.Load event) {
        if (!(event.getChunk() instanceof LevelChunk chunk)
            || !(chunk.getLevel() instanceof ServerLevel level)) return;
        if (!watching) return;
        if (!level.getServer().isSameThread()) {
            // The whole event is re-posted, and the chunk and level are re-checked when it runs.
            level.getServer().execute(() -> onChunkLoad(event));
            return;
        }
        Set<UUID> players = WATCHERS.nearby(level, chunk.getPos().toLong());
        for (UUID id : players) {
            Cache cache = PLAYERS.get (id);
            // Caches are per player, so every watcher scans the chunk itself.
            if (cache != null) cache.queue (chunk);
        }
    }

    public static void onChunkUnload (ChunkEvent.Unload event) {
        if (!(event.getChunk() instanceof LevelChunk chunk)
            || !(chunk.getLevel() instanceof ServerLevel level)) return;
        if (!watching) return;
        if (!level.getServer().isSameThread()) {
            level.getServer().execute(() -> onChunkUnload(event));
            return;
        }
        Set<UUID> players = WATCHERS.nearby(level, chunk.getPos().toLong());
        for (UUID id : players) {
            Cache cache = PLAYERS.get(id);
            if (cache == null) continue;
            // Removing the job makes any pending scan of this chunk fail Job.valid().
            cache.jobs.remove (chunk.getPos().toLong());
            // Installing an empty map queues a zero-mask target for every position known in the
            // chunk and leaves an empty entry under its key.
            cache.install (chunk.getPos().toLong(), Map.of());
        }
    }

    /**
     * Returns all static state to its initial values, so the next server starts with no caches,
     * watchers, jobs or memoised masks.
     */
    public static void onServerStopped(ServerStoppedEvent event) {
        watching = false;
        PLAYERS.clear();
        WATCHERS.clear();
        WORK.clear();
        STATE_MASKS.clear();
        ToolLocatorLootCatalog.clear();
        appliedGeneration = -1L;
        dirtyStart = 0;
    }

    /**
     * Clearing authorized first makes the cache's queued jobs fail valid(), and makes dirty() stop
     * feeding it.
     */
    private static void remove (Cache cache) {
        cache.authorized = false;
        PLAYERS.remove(cache.player.getUUID());
        cache.unwatch();
        cache.jobs.clear();
    }

    private static final class Cache {
        final ServerPlayer player;
        final ServerLevel level;
        /**
         * The settings generation the cache was built under; a mismatch makes onServerTick rebuild
         * the cache.
         */
        final long generation;
        /**
         * Assigned by move, which the tick runs right after construction, before any other use.
         */
        ToolLocatorWindow window;
        int radius = ToolLocatorSettings.radius();
        int miningRadius = ToolLocatorSettings.miningRadius();
        /**
         * Set when the radii change and cleared by sendChanges; it forces a packet even with an
         * empty change list.
         */
        boolean policyDirty;
        /**
         * False once the cache is removed; checked by dirty() and Job.valid().
         */
        boolean authorized = true;
        /**
         * -1 makes the first refreshFilter send, unless the catalog revision is itself -1.
         */
        long filterRevision = -1L;
        ResourceLocation filterItem;
        /**
         * Chunk key to (packed block position to target): what the client has been told, or is
         * about to be told.
         */
        final Map<Long, Map<Long, ToolLocatorSync.Target>> chunks = new HashMap<>();
        /**
         * At most one pending scan per chunk key; a job is current only while it is the value
         * stored here.
         */
        final Map<Long, Job> jobs = new HashMap<>();
        /**
         * Packed positions awaiting a re-check by applyDirty.
         */
        final Set<Long> dirty = new HashSet<>();
        /**
         * Pending client updates. Re-putting a position overwrites its value but keeps its first
         * insertion order, so each position is sent once, with its latest value.
         */
        final LinkedHashMap<Long, ToolLocatorSync.Target> changes = new LinkedHashMap<>();

        Cache(ServerPlayer player, long generation) {
            this.player = player;
            this.level = player.serverLevel();
            this.generation = generation;
        }

        /**
         * Runs only for players holding the ORE bit, and sends again only when the catalog
         * revision or the offhand item id changes.
         */
        void refreshFilter() {
            if ((ToolLocatorPermissions.enabledMask(player) & ToolLocatorRules.ORE) == 0) return;
            ResourceLocation item = BuiltInRegistries.ITEM.getKey (player.getOffhandItem().getItem());
            long revision = ToolLocatorLootCatalog.revision();
            if (revision == filterRevision && Objects.equals(item, filterItem)) return;
            ToolLocatorLootCatalog.Selection selection = ToolLocatorLootCatalog.select (player.getOffhandItem());
            filterRevision = revision;
            filterItem = item;
            List<ResourceLocation> ores = selection.ores();
            // Send the ore list in slices of 512 entries; an empty list still sends one packet.
            for (int start = 0; start < Math.max(1, ores.size()); start += 512) {
                // For 1,100 ores this sends [0,512) flagged first, [512,1024), and [1024,1100)
                // flagged last; with no ores it sends one empty subList flagged both first and
                // last.
                int end = Math.min(start + 512, ores.size());
                PacketDistributor.sendToPlayer(player, new ToolLocatorFilterSync(item,
                        selection.ready(),
                        selection.filtering(),
                        start == 0,
                        end == ores.size(),
                        ores.subList(start, end)));
            }
        }

        /**
         * Passes true where sendChanges passes false, with no targets, under the cache's current
         * dimension and radii.
         */
        void clearClient() {
            PacketDistributor.sendToPlayer(player, new ToolLocatorSync(
                level.dimension().location(), radius, miningRadius, true, List.of()));
        }

        void unwatch() {
            WATCHERS.remove (player.getUUID());
        }

        /**
         * Order: stop watching, drop cached chunks and jobs outside the new window, register the
         * new watch square, then queue loaded chunks that are neither cached nor pending, nearest
         * first.
         */
        void move(ChunkPos centre) {
            unwatch();
            window = new ToolLocatorWindow(centre.x, centre.z);
            ArrayList<Long> watches = new ArrayList<>();
            // Iterates over a copy of the key set because entries are removed inside the loop.
            for (long key : new ArrayList<>(chunks.keySet())) {
                ChunkPos pos = new ChunkPos (key);
                if (!window.containsChunk (pos.x, pos.z)) {
                    // Removal goes through install so the client gets zero-mask targets for the
                    // positions it knew in that chunk.
                    install (key, Map.of());
                    chunks.remove(key);
                    jobs.remove(key);
                }
            }
            // Dropping a job from the map makes Job.valid() reject it in the work queue.
            jobs.entrySet().removeIf (e -> {
                ChunkPos p = new ChunkPos (e.getKey());
                return !window.containsChunk (p.x, p.z);
            });
            ArrayList<LevelChunk> loaded = new ArrayList<>();
            for (int x = centre.x - ToolLocatorSettings.CACHE_CHUNKS; x <= centre.x + ToolLocatorSettings.CACHE_CHUNKS; x++)
                for (int z = centre.z - ToolLocatorSettings.CACHE_CHUNKS; z <= centre.z + ToolLocatorSettings.CACHE_CHUNKS; z++) {
                    long key = ChunkPos.asLong(x, z);
                    watches.add(key);
                    // Chunks already cached or pending are skipped. Watched chunks that are not
                    // loaded yet get scanned through onChunkLoad later.
                    if (!chunks.containsKey(key) && !jobs.containsKey(key)) {
                        // getChunkNow returns only chunks that are already loaded, and null
                        // otherwise; it never loads one.
                        LevelChunk chunk = level.getChunkSource().getChunkNow(x, z);
                        if (chunk != null) loaded.add(chunk);
                    }
                }
            WATCHERS.watch(player.getUUID(), level, watches);
            // Orders by squared distance from the centre, so a chunk at offset (1,1) with value 2
            // is scanned before one at (3,4) with value 25.
            loaded.sort(Comparator.comparingLong(loadedChunk -> {
                long dx = loadedChunk.getPos().x - centre.x;
                long dz = loadedChunk.getPos().z - centre.z;
                return dx * dx + dz * dz;
            }));
            for (LevelChunk chunk : loaded) queue(chunk);
        }

        /**
         * A different LevelChunk object under the same key replaces the pending job, and the old
         * job then fails valid().
         */
        void queue (LevelChunk chunk) {
            long key = chunk.getPos().toLong();
            if (jobs.containsKey (key) && jobs.get (key).chunk == chunk) return;
            Job job = new Job(this, chunk);
            jobs.put (key, job);
            WORK.add (job);
        }

        /**
         * Publishes each find while the scan is still running, and records a change only when the
         * stored target differs.
         */
        void discovered (long key, long packed, ToolLocatorSync.Target target) {
            Map<Long, ToolLocatorSync.Target> current =
                    chunks.computeIfAbsent(key, ignored -> new HashMap<>());
            if (!Objects.equals (current.put (packed, target), target)) changes.put(packed, target);
        }

        int applyDirty(int budget) {
            // Consume the live dirty set directly, up to the budget.
            int used = 0;
            // Each position taken counts toward the budget, even when it is skipped because it
            // lies outside the window or its chunk is not loaded.
            for (var iterator = dirty.iterator(); iterator.hasNext() && used < budget;) {
                long packed = iterator.next();
                iterator.remove();
                used++;
                BlockPos pos = BlockPos.of(packed);
                long key = ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
                if (!window.containsChunk(pos.getX() >> 4, pos.getZ() >> 4)) continue;
                LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
                if (chunk == null) continue;
                BlockState state = chunk.getBlockState(pos);
                // The mask is recomputed from the live state plus its block entity, just as a scan
                // would compute it.
                int mask = ToolLocatorRules.withEntity(
                    ToolLocatorManager.mask(state), chunk.getBlockEntities().get (pos));
                Map<Long, ToolLocatorSync.Target> targets =
                        chunks.computeIfAbsent(key, ignored -> new HashMap<>());
                ToolLocatorSync.Target previous = targets.get (packed);
                ToolLocatorSync.Target target = ToolLocatorManager.target (packed, mask, state);
                if (mask == 0) targets.remove (packed); else targets.put (packed, target);
                // With mask 0, target() builds a zero-mask target with a null id, the same form
                // install uses for removals. A position that had no target and still has none
                // produces no change.
                if (!Objects.equals (previous, mask == 0 ? null : target)) {
                    changes.put (packed, target);
                }
                // Updating the pending job's found map keeps finish() from installing a stale
                // result over this re-check.
                Job pending = jobs.get (key);
                if (pending != null) {
                    if (mask == 0) pending.found.remove(packed); else pending.found.put(packed, target);
                }
            }
            return used;
        }

        /**
         * Diffs the chunk's known targets against found: positions that vanished get zero-mask
         * targets, and new or changed ones are queued as they are.
         */
        void install (long key, Map<Long, ToolLocatorSync.Target> found) {
            Map<Long, ToolLocatorSync.Target> old = chunks.getOrDefault (key, Map.of());
            for (long position : old.keySet()) {
                if (!found.containsKey (position)) {
                    changes.put (position, new ToolLocatorSync.Target(position, 0, null));
                }
            }
            for (Map.Entry<Long, ToolLocatorSync.Target> entry : found.entrySet()) {
                if (!Objects.equals(old.get(entry.getKey()), entry.getValue())) {
                    changes.put(entry.getKey(), entry.getValue());
                }
            }
            // Stores a copy, so the chunk's entry is not the job's own found map.
            chunks.put(key, new HashMap<>(found));
        }

        /**
         * Sends at most 4,096 targets in insertion order and leaves the rest queued; 5,000 changes
         * go out as 4,096 now and 904 on a later send. With only policyDirty set, the packet
         * carries no targets.
         */
        void sendChanges() {
            if (changes.isEmpty() && !policyDirty) return;
            ArrayList<ToolLocatorSync.Target> targets = new ArrayList<>();
            for (Iterator<Map.Entry<Long, ToolLocatorSync.Target>> iterator =
                    changes.entrySet().iterator();
                    iterator.hasNext() && targets.size() < 4_096;) {
                targets.add (iterator.next().getValue());
                iterator.remove();
            }
            PacketDistributor.sendToPlayer (player, new ToolLocatorSync(
                level.dimension().location(), radius, miningRadius, false, targets));
            policyDirty = false;
        }
    }

    /**
     * Resumable scan of one chunk: section indexes into the sorted section order, cell runs
     * through the 4,096 cells of the current section, and prepared records that the section passed
     * its skip test.
     */
    private static final class Job implements ToolLocatorWorkQueue.Task {
        final Cache cache;
        final LevelChunk chunk;
        final long key;
        final Map<Long, ToolLocatorSync.Target> found = new HashMap<>();
        final int[] sections;
        int section;
        int cell;
        boolean prepared;

        Job(Cache cache, LevelChunk chunk) {
            this.cache = cache;
            this.chunk = chunk;
            key = chunk.getPos().toLong();
            // Scan sections nearest to the player's height first.
            sections = IntStream.range(0, chunk.getSections().length).boxed()
                    .sorted(Comparator.comparingInt(index -> Math.abs((chunk.getSectionYFromSectionIndex(index) << 4) + 8 - cache.player.blockPosition().getY()))).mapToInt(Integer::intValue).toArray();
        }

        @Override public boolean valid() {
            // A job is live only while its cache is authorized and still registered for the
            // player, it is still the pending job for its key, and the same chunk object is still
            // loaded.
            return cache.authorized
                    && PLAYERS.get(cache.player.getUUID()) == cache
                    && (cache.jobs.get(key) == this
                    && cache.level.getChunkSource().getChunkNow(chunk.getPos().x, chunk.getPos().z) == chunk);
        }

        @Override public void cancel() {
            // The two-argument remove leaves any newer job for the same chunk in place.
            cache.jobs.remove (key, this);
        }

        @Override public void finish() {
            // Installs the complete scan result, which also removes targets the client knew but
            // the scan no longer found.
            cache.install (key, found);
            cache.jobs.remove (key, this);
        }

        @Override public boolean done() {
            return section >= sections.length;
        }

        @Override public int advance(int budget) {
            int used = 0;
            while (!done() && used < budget) {
                LevelChunkSection data = chunk.getSections()[sections[section]];
                // The skip test runs once per section. Sections with only air, or whose palette
                // cannot hold a relevant state, are skipped without spending budget.
                if (!prepared) {
                    if (data.hasOnlyAir()
                            || !data.maybeHas(candidate -> ToolLocatorManager.mask(candidate) != 0
                            || candidate.hasBlockEntity())) {
                        section++;
                        continue;
                    }
                    prepared = true;
                }
                // Cell bits are x in 0–3, z in 4–7 and y in 8–11; cell 291 (0x123) gives x 3, z 2,
                // y 1.
                int x = cell & 15;
                int y = (cell >>> 8) & 15;
                int z = (cell >>> 4) & 15;
                BlockState state = data.getBlockState (x, y, z);
                int mask = mask(state);
                if (mask != 0 || state.hasBlockEntity()) {
                    BlockPos pos = new BlockPos(
                        (chunk.getPos().x << 4) + x,
                            chunk.getSectionYFromSectionIndex(sections[section]) << 4 | y,
                            (chunk.getPos().z << 4) + z
                    );
                    // The block entity can add STORAGE, and a state whose own mask is 0 is kept
                    // only if it does.
                    mask = ToolLocatorRules.withEntity(mask, chunk.getBlockEntities().get(pos));
                    if (mask != 0) {
                        ToolLocatorSync.Target target = target(pos.asLong(), mask, state);
                        found.put(pos.asLong(), target);
                        cache.discovered (key, pos.asLong(), target);
                    }
                }
                cell++;
                used++;
                // Wrapping to the next section resets prepared, so the next section gets its own
                // skip test.
                if (cell == 4096) {
                    cell = 0;
                    section++;
                    prepared = false;
                }
            }
            return used;
        }
    }
}
