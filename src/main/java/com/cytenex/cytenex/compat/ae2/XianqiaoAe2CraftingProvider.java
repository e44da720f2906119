/*
 * Publishes the exchange offers of a Xianqiao manager's owner to AE2 as crafting patterns and
 * carries out pushed jobs. reconcile is called with the active grid node, rescans the owner's
 * offers at most once per interval on the server, and rebuilds patterns only when a string
 * signature of the offers changes, then asks AE2 to refresh. Patterns and the offer lookup are
 * replaced as immutable snapshots in volatile fields. pushPattern maps a pattern back to its offer
 * and hands charging and delivery to XianqiaoAe2ExchangePush, using the node saved by the last
 * reconcile.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;

import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;
import com.cytenex.cytenex.network.storage.SourceVeinStorageIndex;
import com.cytenex.cytenex.source.SourceExchangeOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The AE2 crafting-service face of a Xianqiao manager.  Patterns are exchange recipes that turn Yuan
 * into the owner's source outputs.  Free offers intentionally have no pattern.
 */
final class XianqiaoAe2CraftingProvider implements ICraftingProvider {
    private static final int RESCAN_INTERVAL_TICKS = 20; // once per second bounds server scan cost.

    private final XianqiaoManagerBlockEntity manager;
    private volatile List<IPatternDetails> patterns = List.of();
    private volatile Map<IPatternDetails, SourceExchangeOffer> offersByPattern = Map.of();
    @Nullable
    private IManagedGridNode node;
    /**
     * Last published offer signature; it starts empty, so an owner with no offers causes no update
     * request on the first scan.
     */
    private List<String> signature = List.of();
    /**
     * Game tick before which reconcile skips scanning; zero lets the first call scan at once.
     */
    private long nextScanTick;

    XianqiaoAe2CraftingProvider(XianqiaoManagerBlockEntity manager) {
        this.manager = manager;
    }

    @Override
    public List<IPatternDetails> getAvailablePatterns() {
        return patterns;
    }

    /** No queue: each push is handled immediately. */
    @Override
    public boolean isBusy() {
        return false;
    }

    /**
     * The node is stored before any early return, so pushPattern uses the latest node even when
     * the scan is skipped. Example: a scan at tick 100 sets the next scan to 120; calls at ticks
     * 101 to 119 only store the node.
     */
    void reconcile(IManagedGridNode activeNode) {
        node = activeNode;
        Level level = manager.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        long now = serverLevel.getGameTime();
        if (now < nextScanTick) {
            return;
        }
        nextScanTick = now + RESCAN_INTERVAL_TICKS;
        UUID owner = manager.getOwner();
        // A missing owner or removed manager yields no offers, so if patterns were published the
        // signature changes and the rebuild withdraws them all.
        List<SourceExchangeOffer> offers = owner == null || manager.isRemoved()
                ? List.of()
                : SourceVeinStorageIndex.exchangeOffers(serverLevel.getServer(), owner);
        List<String> nextSignature = signatureOf(offers);
        if (nextSignature.equals(signature)) {
            return;
        }
        signature = nextSignature;
        rebuild(offers, owner);
        // Only on a real pattern-set change.
        ICraftingProvider.requestUpdate(activeNode);
    }

    /**
     * Offers the pattern factory rejects are dropped; only those with a Yuan cost of zero or less
     * are counted as free for the debug log, so offers rejected for an unresolvable output or a
     * missing Yuan key are dropped without a log entry.
     */
    private void rebuild(List<SourceExchangeOffer> offers, UUID owner) {
        AEItemKey definition = XianqiaoAe2ExchangePush.definitionKey();
        AEItemKey yuan = XianqiaoAe2ExchangePush.yuanKey();
        List<IPatternDetails> nextPatterns = new ArrayList<>(offers.size());
        Map<IPatternDetails, SourceExchangeOffer> nextOffers = new HashMap<>();
        int skippedFree = 0;
        for (SourceExchangeOffer offer : offers) {
            XianqiaoAe2ExchangePattern pattern = XianqiaoAe2ExchangePattern.of(offer, definition, yuan, owner);
            if (pattern == null) {
                // Free offers are not published as patterns.
                if (offer != null && offer.yuanPerBatch() <= 0L) {
                    skippedFree++;
                }
                continue;
            }
            nextPatterns.add(pattern);
            // The lookup relies on the pattern's value equality, so a pattern that equals a
            // published one finds its offer.
            nextOffers.put(pattern, offer);
        }
        patterns = List.copyOf(nextPatterns);
        offersByPattern = Map.copyOf(nextOffers);
        if (skippedFree > 0) {
            CyteNexMod.LOG.debug("[Compat/AE2] {} free source offers are not published as AE2 patterns",
                    skippedFree);
        }
    }

    /**
     * Joins each offer's source, output, fluid flag, Yuan cost and batch size with '|', skipping
     * nulls; the list keeps offer order, so reordered offers also count as a change and trigger a
     * rebuild.
     */
    private static List<String> signatureOf(List<SourceExchangeOffer> offers) {
        List<String> result = new ArrayList<>(offers.size());
        for (SourceExchangeOffer offer : offers) {
            if (offer == null) {
                continue;
            }
            result.add(offer.sourceId() + "|" + offer.outputId() + "|" + offer.fluid()
                    + "|" + offer.yuanPerBatch() + "|" + offer.outputsPerBatch());
        }
        return List.copyOf(result);
    }

    @Override
    public boolean pushPattern(IPatternDetails details, KeyCounter[] inputs) {
        // Patterns that this provider did not publish in its current snapshot are refused.
        SourceExchangeOffer offer = offersByPattern.get(details);
        if (offer == null) {
            return false;
        }
        UUID owner = manager.getOwner();
        if (owner == null || manager.isRemoved()) {
            return false;
        }
        return XianqiaoAe2ExchangePush.push(node, owner, manager.getLevel(), offer, inputs);
    }
}
