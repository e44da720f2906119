/*
 * Keeps one network attachment per manager position across all dimensions, plus a pending set for
 * managers that have no owner yet. Capability lookups and manager notifications both go through
 * providerFor. providerFor creates and joins an attachment on demand, reuses it while the owner
 * matches, replaces it when the owner changed, and parks unowned managers as pending. Each server
 * tick claims newly owned pending managers and ticks every attachment outside the lock. It then
 * removes and disposes the attachments that were disposed or whose block entity was removed.
 * Server stop clears both maps and disposes every attachment.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.block.entity.ModBlockEntities;
import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;
import com.cytenex.cytenex.compat.XianqiaoManagerCompatHooks;
import com.refinedmods.refinedstorage.common.api.support.network.NetworkNodeContainerProvider;
import com.refinedmods.refinedstorage.neoforge.api.RefinedStorageNeoForgeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

public final class RsManagerNetworkNodes {
    /**
     * Keyed by dimension and position. Both maps are read and written only while holding the class
     * monitor.
     */
    private static final Map<GlobalPos, RsManagerNetworkAttachment> ATTACHMENTS = new HashMap<>();
    private static final Map<GlobalPos, XianqiaoManagerBlockEntity> PENDING = new HashMap<>();
    private static boolean installed;
    /**
     * Written by registerCapabilities and read by initialize and capabilityWired without the class
     * lock; volatile makes the write visible to those readers.
     */
    private static volatile boolean capabilityWired;

    private RsManagerNetworkNodes() {
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                RefinedStorageNeoForgeApi.INSTANCE.getNetworkNodeContainerProviderCapability(),
                ModBlockEntities.XIANQIAO_MANAGER.get(),
                (blockEntity, side) -> providerFor(blockEntity));
        capabilityWired = true;
        CyteNexMod.LOG.info("[Compat/RS] Xianqiao manager network-node capability registered");
    }

    public static synchronized void initialize() {
        // initialize is synchronized, so listeners and the hook are registered only once even
        // under concurrent calls.
        if (installed) {
            return;
        }
        installed = true;
        NeoForge.EVENT_BUS.addListener(RsManagerNetworkNodes::onServerTick);
        NeoForge.EVENT_BUS.addListener(RsManagerNetworkNodes::onServerStopped);
        XianqiaoManagerCompatHooks.register(RsManagerNetworkNodes::noteManager);
        CyteNexMod.LOG.info("[Compat/RS] Xianqiao manager network-node bridge installed (capability={})",
                capabilityWired);
    }

    public static boolean capabilityWired() {
        return capabilityWired;
    }

    public static void noteManager(XianqiaoManagerBlockEntity manager) {
        if (manager == null || !(manager.getLevel() instanceof ServerLevel level)) {
            return;
        }
        GlobalPos key = GlobalPos.of(level.dimension(), manager.getBlockPos());
        synchronized (RsManagerNetworkNodes.class) {
            // Only presence is checked here. A disposed attachment or a changed owner is left for
            // providerFor, which checks again under its own lock.
            if (ATTACHMENTS.containsKey(key)) {
                return;
            }
        }
        providerFor(manager);
    }

    @Nullable
    static synchronized NetworkNodeContainerProvider providerFor(XianqiaoManagerBlockEntity manager) {
        if (!(manager.getLevel() instanceof ServerLevel level)) {
            return null;
        }
        GlobalPos key = GlobalPos.of(level.dimension(), manager.getBlockPos());
        UUID owner = manager.getOwner();
        if (owner == null) {
            // An unowned manager is parked, and a later call for the same position replaces the
            // stored entity.
            PENDING.put(key, manager);
            return null;
        }
        RsManagerNetworkAttachment existing = ATTACHMENTS.get(key);
        // A disposed entry falls through and is overwritten by the put below.
        if (existing != null && !existing.isDisposed()) {
            if (existing.owner().equals(owner)) {
                return existing.provider();
            }
            // If the owner changed, the old attachment is removed and disposed before one for the
            // new owner is created.
            detach(key, existing);
        }
        // The manager now has an owner, so it no longer needs to wait in the pending map.
        PENDING.remove(key);
        RsManagerNetworkAttachment created = RsManagerNetworkAttachment.open(manager);
        if (created == null) {
            return null;
        }
        ATTACHMENTS.put(key, created);
        created.join();
        CyteNexMod.LOG.info("[Compat/RS] Xianqiao manager at {} joined as a network member for owner {}",
                manager.getBlockPos(), owner);
        return created.provider();
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel overworld = event.getServer().overworld();
        // Overworld game time drives the deadlines of attachments in every dimension, and it falls
        // back to zero if there is no overworld.
        long gameTime = overworld == null ? 0L : overworld.getGameTime();
        Map<GlobalPos, RsManagerNetworkAttachment> stale = new HashMap<>();
        List<RsManagerNetworkAttachment> ticked;
        synchronized (RsManagerNetworkNodes.class) {
            // Attach pending managers whose owner has since been assigned.
            claimPending();
            // The snapshot lets ticks run outside the lock, so calls into Refined Storage do not
            // hold the class monitor.
            ticked = new ArrayList<>(ATTACHMENTS.values());
            for (Map.Entry<GlobalPos, RsManagerNetworkAttachment> entry : ATTACHMENTS.entrySet()) {
                if (entry.getValue().isDisposed()) {
                    stale.put(entry.getKey(), entry.getValue());
                }
            }
        }
        for (RsManagerNetworkAttachment attachment : ticked) {
            try {
                attachment.tick(gameTime);
            } catch (RuntimeException error) {
                CyteNexMod.LOG.error("[Compat/RS] Xianqiao manager node tick failed at {}",
                        attachment.manager().getBlockPos(), error);
            }
        }
        if (stale.isEmpty()) {
            return;
        }
        synchronized (RsManagerNetworkNodes.class) {
            for (Map.Entry<GlobalPos, RsManagerNetworkAttachment> entry : stale.entrySet()) {
                // The key is dropped only while it still holds the stale attachment, not one
                // attached again under it between the two locked sections.
                ATTACHMENTS.remove(entry.getKey(), entry.getValue());
                // dispose returns early on a second call, so disposing an attachment that
                // providerFor already disposed is harmless.
                entry.getValue().dispose();
            }
        }
    }

    private static void claimPending() {
        if (PENDING.isEmpty()) {
            return;
        }
        List<XianqiaoManagerBlockEntity> claimed = new ArrayList<>();
        // removeIf drops removed managers and collects owned ones. providerFor runs only after the
        // iteration because it also removes entries from PENDING.
        PENDING.entrySet().removeIf(entry -> {
            XianqiaoManagerBlockEntity pending = entry.getValue();
            if (pending.isRemoved()) {
                return true;
            }
            if (pending.getOwner() == null) {
                return false;
            }
            claimed.add(pending);
            return true;
        });
        for (XianqiaoManagerBlockEntity manager : claimed) {
            providerFor(manager);
        }
    }

    private static void detach(GlobalPos key, RsManagerNetworkAttachment attachment) {
        // Called from providerFor while the class lock is held.
        ATTACHMENTS.remove(key);
        attachment.dispose();
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        List<RsManagerNetworkAttachment> all;
        synchronized (RsManagerNetworkNodes.class) {
            // The snapshot and the clearing happen under the lock; disposal runs outside it, and
            // each failure is logged separately.
            all = new ArrayList<>(ATTACHMENTS.values());
            ATTACHMENTS.clear();
            PENDING.clear();
        }
        for (RsManagerNetworkAttachment attachment : all) {
            try {
                attachment.dispose();
            } catch (RuntimeException error) {
                CyteNexMod.LOG.warn("[Compat/RS] Xianqiao manager detach failed on stop: {}",
                        error.toString());
            }
        }
    }
}
