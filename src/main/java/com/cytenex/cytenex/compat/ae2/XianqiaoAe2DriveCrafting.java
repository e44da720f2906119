package com.cytenex.cytenex.compat.ae2;

import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.ticking.IGridTickable;
import appeng.blockentity.storage.DriveBlockEntity;

import com.cytenex.cytenex.CyteNexMod;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Gives a Storage Drive's native AE2 node one additional ICraftingProvider sourced by the inserted
 * exchange cells.  No native drive slot or behaviour is extended, so vanilla cells keep their
 * existing semantics and drive storage is untouched.
 */
public final class XianqiaoAe2DriveCrafting {
    /**
     * Weak keys, so a removed drive does not keep its provider reachable. The provider holds its
     * drive, so it is held weakly too; the drive's node keeps it while the drive lives.
     */
    private static final Map<BlockEntity, WeakReference<XianqiaoAe2DriveCraftingProvider>> PROVIDERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private XianqiaoAe2DriveCrafting() {
    }

    /** Register the provider for a newly initialised drive node; missing/uninitialised context is a no-op. */
    public static void attach(BlockEntity blockEntity) {
        // Any block entity other than a drive is ignored.
        if (!(blockEntity instanceof DriveBlockEntity drive)) {
            return;
        }
        IManagedGridNode node = drive.getMainNode();
        if (node == null) {
            return;
        }
        if (node.getNode() != null) {
            // Services can only be added before the node is initialised.
            CyteNexMod.LOG.debug("[Compat/AE2] drive node at {} was already initialised; no exchange provider attached",
                    drive.getBlockPos());
            return;
        }
        XianqiaoAe2DriveCraftingProvider provider = new XianqiaoAe2DriveCraftingProvider(drive, node);
        try {
            // Any throwable is caught so the drive stays usable as storage. Because the provider
            // is then never recorded, the slot and refresh notifications for this drive do
            // nothing.
            node.addService(ICraftingProvider.class, provider);
            node.addService(IGridTickable.class, provider);
        } catch (Throwable failure) {
            CyteNexMod.LOG.error("[Compat/AE2] could not register the drive exchange crafting provider; "
                    + "this drive will store but not craft", failure);
            return;
        }
        // Recorded only after addService succeeds. noteSlotRead and noteStateRefreshed act only on
        // drives found in this map.
        PROVIDERS.put(blockEntity, new WeakReference<>(provider));
    }

    /** Marks the provider dirty when an exchange cell is read from a drive slot. */
    public static void noteSlotRead(BlockEntity blockEntity, int slot) {
        WeakReference<XianqiaoAe2DriveCraftingProvider> held = PROVIDERS.get(blockEntity);
        XianqiaoAe2DriveCraftingProvider provider = held == null ? null : held.get();
        if (provider != null) {
            provider.noteSlotRead(slot);
        }
    }

    /** Forces a rescan of the drive's exchange cells. */
    public static void noteStateRefreshed(BlockEntity blockEntity) {
        WeakReference<XianqiaoAe2DriveCraftingProvider> held = PROVIDERS.get(blockEntity);
        XianqiaoAe2DriveCraftingProvider provider = held == null ? null : held.get();
        if (provider != null) {
            provider.refresh();
        }
    }
}
