/*
 * Publishes exchange patterns from a Storage Drive's AE2 node for each owner whose exchange cell
 * is mounted there, and services pushed jobs by charging that owner. AE2 ticks it every rescan
 * interval; the grid tick, a forced refresh and slot reads that mark it dirty all lead to
 * refreshIfDue. That method collects mounted owners, fetches each owner's offers and rebuilds only
 * when the combined signature changes. When the level is not a server level, the drive is removed,
 * the node is uninitialised or inactive, or no exchange cells remain, it clears the published
 * patterns and notifies AE2 once.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.ticking.IGridTickable;
import appeng.api.networking.ticking.TickRateModulation;
import appeng.api.networking.ticking.TickingRequest;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.cells.StorageCell;
import appeng.blockentity.storage.DriveBlockEntity;

import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.network.storage.SourceVeinStorageIndex;
import com.cytenex.cytenex.source.SourceExchangeOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Crafting provider added to a Storage Drive's node. It publishes exchange patterns for the owner
 * of every exchange cell mounted in the drive.
 * It is also the node's ticking service, polling the drive once per rescan interval.
 */
final class XianqiaoAe2DriveCraftingProvider implements ICraftingProvider, IGridTickable {
    /**
     * Serves as both the AE2 tick rate and the rescan cooldown.
     */
    private static final int RESCAN_INTERVAL_TICKS = 20;

    private final DriveBlockEntity drive;
    private final IManagedGridNode node;
    private volatile List<IPatternDetails> patterns = List.of();
    /** Offer and owner behind each published pattern, so a push charges the right owner. */
    private volatile Map<IPatternDetails, OwnedOffer> offersByPattern = Map.of();
    private List<String> signature = List.of();
    /**
     * Starts true so the first grid tick scans regardless of the cooldown; noteSlotRead sets it
     * again.
     */
    private boolean dirty = true;
    private long nextScanTick;

    XianqiaoAe2DriveCraftingProvider(DriveBlockEntity drive, IManagedGridNode node) {
        this.drive = drive;
        this.node = node;
    }

    @Override
    public List<IPatternDetails> getAvailablePatterns() {
        return patterns;
    }

    @Override
    public boolean isBusy() {
        // The provider has no queue: each push is handled immediately.
        return false;
    }

    @Override
    public boolean pushPattern(IPatternDetails details, KeyCounter[] inputs) {
        OwnedOffer owned = offersByPattern.get(details);
        if (owned == null) {
            return false;
        }
        // A removed drive no longer services jobs.
        if (drive.isRemoved()) {
            return false;
        }
        // The owner recorded with the pattern is charged, since one drive can publish patterns for
        // several owners.
        return XianqiaoAe2ExchangePush.push(node, owned.owner(), drive.getLevel(), owned.offer(), inputs);
    }

    @Override
    public TickingRequest getTickingRequest(IGridNode node) {
        // Equal minimum and maximum fix the interval at 20 ticks; the false argument asks AE2 not
        // to start the node asleep.
        return new TickingRequest(RESCAN_INTERVAL_TICKS, RESCAN_INTERVAL_TICKS, false);
    }

    @Override
    public TickRateModulation tickingRequest(IGridNode node, int ticksSinceLastCall) {
        refreshFromGridTick();
        // The rate never changes; throttling is left to the cooldown inside refreshIfDue.
        return TickRateModulation.SAME;
    }

    /**
     * Only exchange cells mark the provider dirty; the rescan waits for the next grid tick instead
     * of running here.
     */
    void noteSlotRead(int slot) {
        StorageCell cell = drive.getOriginalCellInventory(slot);
        if (cell instanceof XianqiaoExchangeStorageCell) {
            dirty = true;
        }
    }

    /** Rescans immediately, ignoring the cooldown. */
    void refresh() {
        refreshIfDue(true);
    }

    /** Polling path; honours the rescan cooldown unless the provider is dirty. */
    void refreshFromGridTick() {
        refreshIfDue(false);
    }

    private void refreshIfDue(boolean forced) {
        Level level = drive.getLevel();
        if (!(level instanceof ServerLevel serverLevel) || drive.isRemoved()) {
            clear();
            return;
        }
        if (node.getNode() == null || !node.isActive()) {
            clear();
            return;
        }
        long now = serverLevel.getGameTime();
        // Example: a scan at tick 100 sets nextScanTick to 120; a tick at 115 returns unless the
        // provider is dirty or the refresh is forced, while a tick at 120 scans.
        if (!dirty && !forced && now < nextScanTick) {
            return;
        }
        nextScanTick = now + RESCAN_INTERVAL_TICKS;
        // Reset even when the signature later proves unchanged, so one slot read causes at most
        // one extra scan.
        dirty = false;
        List<UUID> owners = mountedOwners();
        if (owners.isEmpty()) {
            clear();
            return;
        }
        // One cell has one owner, but the drive may hold cells from several owners; offers are kept per owner.
        Map<UUID, List<SourceExchangeOffer>> byOwner = new LinkedHashMap<>();
        for (UUID owner : owners) {
            byOwner.put(owner, SourceVeinStorageIndex.exchangeOffers(serverLevel.getServer(), owner));
        }
        List<String> nextSignature = signatureOf(byOwner);
        if (nextSignature.equals(signature)) {
            return;
        }
        signature = nextSignature;
        rebuild(byOwner);
        // Only on a real pattern-set change.
        ICraftingProvider.requestUpdate(node);
    }

    /**
     * Walks every drive slot and collects the distinct owners of exchange cells in first-slot
     * order; two cells of one owner yield one entry.
     */
    private List<UUID> mountedOwners() {
        LinkedHashSet<UUID> owners = new LinkedHashSet<>();
        int slots = drive.getCellCount();
        for (int slot = 0; slot < slots; slot++) {
            if (drive.getOriginalCellInventory(slot) instanceof XianqiaoExchangeStorageCell cell) {
                owners.add(cell.owner());
            }
        }
        return List.copyOf(owners);
    }

    private void rebuild(Map<UUID, List<SourceExchangeOffer>> byOwner) {
        AEItemKey definition = XianqiaoAe2ExchangePush.definitionKey();
        AEItemKey yuan = XianqiaoAe2ExchangePush.yuanKey();
        List<IPatternDetails> nextPatterns = new ArrayList<>();
        // Patterns of different owners are never equal, because equality includes the owner, so
        // they never share a key.
        Map<IPatternDetails, OwnedOffer> nextOffers = new HashMap<>();
        int skippedFree = 0;
        for (Map.Entry<UUID, List<SourceExchangeOffer>> entry : byOwner.entrySet()) {
            UUID owner = entry.getKey();
            for (SourceExchangeOffer offer : entry.getValue()) {
                XianqiaoAe2ExchangePattern pattern = XianqiaoAe2ExchangePattern.of(offer, definition, yuan, owner);
                if (pattern == null) {
                    if (offer != null && offer.yuanPerBatch() <= 0L) {
                        skippedFree++;
                    }
                    continue;
                }
                nextPatterns.add(pattern);
                nextOffers.put(pattern, new OwnedOffer(owner, offer));
            }
        }
        patterns = List.copyOf(nextPatterns);
        offersByPattern = Map.copyOf(nextOffers);
        if (skippedFree > 0) {
            CyteNexMod.LOG.debug("[Compat/AE2] {} free source offers are not published from a drive",
                    skippedFree);
        }
    }

    /**
     * Each entry is prefixed with its owner, so the same offers moving to another owner's cell
     * still count as a change.
     */
    private static List<String> signatureOf(Map<UUID, List<SourceExchangeOffer>> byOwner) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<UUID, List<SourceExchangeOffer>> entry : byOwner.entrySet()) {
            String owner = entry.getKey().toString();
            for (SourceExchangeOffer offer : entry.getValue()) {
                if (offer == null) {
                    continue;
                }
                result.add(owner + "|" + offer.sourceId() + "|" + offer.outputId() + "|" + offer.fluid()
                        + "|" + offer.yuanPerBatch() + "|" + offer.outputsPerBatch());
            }
        }
        return List.copyOf(result);
    }

    private void clear() {
        // Returns early when nothing is published, so repeated clears on an idle or unloaded drive
        // do not send AE2 repeated update requests.
        if (signature.isEmpty() && patterns.isEmpty()) {
            return;
        }
        signature = List.of();
        patterns = List.of();
        offersByPattern = Map.of();
        ICraftingProvider.requestUpdate(node);
    }

    /**
     * Pairs an offer with the cell owner it was fetched for, so a push charges that owner.
     */
    private record OwnedOffer(UUID owner, SourceExchangeOffer offer) {
    }
}
