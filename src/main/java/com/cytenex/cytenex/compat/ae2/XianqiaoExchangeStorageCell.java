/*
 * Each cell resolves the owner's Xianqiao endpoint through the running server on every call, and
 * only while it is active. An inactive cell therefore lists nothing, accepts nothing and yields
 * nothing. Insertion and listing touch only Xianqiao items. Extraction first takes items from
 * Xianqiao and then asks the owner's free source veins for the rest, by item or by fluid. AE2's
 * simulate maps to the terminal's simulate and modulate maps to execute.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.StorageCell;

import com.cytenex.cytenex.api.storage.PersonalStorageApi;
import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalFluidKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;
import com.cytenex.cytenex.network.storage.SourceVeinStorageIndex;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * An owner's exchange storage as an AE2 cell: the owner's Xianqiao items, which the grid lists,
 * fills and takes from, and the outputs of the owner's free source veins, which the grid can take
 * in any amount (paid outputs go through the exchange patterns). An inactive cell holds nothing.
 * Cells with the same identity are the same storage.
 */
final class XianqiaoExchangeStorageCell implements StorageCell {
    private final UUID owner;
    private final UUID identity;
    private final Component label;
    /**
     * Volatile, so a change made through setActive is seen by whichever thread next calls the
     * storage methods.
     */
    private volatile boolean active;

    XianqiaoExchangeStorageCell(UUID owner, UUID identity, Component label) {
        this.owner = owner;
        this.identity = identity;
        this.label = label;
    }

    UUID owner() {
        return owner;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        PersonalStorageNetwork.ItemStorage storage = xianqiao();
        // Only item keys are stored. Fluids and other key kinds insert 0, and so does a cell that
        // is inactive or whose owner cannot be resolved.
        return storage == null || !(what instanceof AEItemKey item) ? 0L
                : storage.insert(TerminalEntryKey.of(item.toStack(1)), amount, action(mode));
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        PersonalStorageNetwork.ItemStorage storage = xianqiao();
        if (storage == null) {
            return 0L;
        }
        long taken = what instanceof AEItemKey item
                ? storage.extract(TerminalEntryKey.of(item.toStack(1)), amount, action(mode)) : 0L;
        // The veins are asked only for what Xianqiao lacked. For example, if 64 of an item are
        // asked for and 40 are stocked, Xianqiao gives 40 and the veins are asked for 24. A fluid
        // key takes 0 from Xianqiao and goes to the veins whole.
        return taken + fromFreeVeins(what, amount - taken, action(mode));
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        PersonalStorageNetwork.ItemStorage storage = xianqiao();
        if (storage != null) {
            // Vein outputs are not listed, so the grid sees only the Xianqiao stock, although
            // extract can still draw vein outputs.
            storage.contents().forEach((key, amount) -> out.add(AEItemKey.of(key.toStack(1)), amount));
        }
    }

    @Override
    public CellState getStatus() {
        PersonalStorageNetwork.ItemStorage storage = xianqiao();
        return storage == null || storage.contents().isEmpty() ? CellState.EMPTY : CellState.NOT_EMPTY;
    }

    /** The storage lives with its owner, not in the drive: it draws no power and has nothing to write. */
    @Override
    public double getIdleDrain() {
        return 0;
    }

    @Override
    public void persist() {
    }

    @Override
    public Component getDescription() {
        return label;
    }

    private long fromFreeVeins(AEKey what, long amount, TerminalStorageAction action) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Offers are not looked up when the remainder is zero or less. Otherwise the veins are
        // drawn on only if an unpaid offer of this owner has exactly this key as its output.
        if (amount <= 0L || SourceVeinStorageIndex.exchangeOffers(server, owner).stream()
                .noneMatch(offer -> !offer.paid() && what.equals(XianqiaoAe2ExchangePattern.outputKey(offer)))) {
            return 0L;
        }
        return what instanceof AEFluidKey fluid
                ? SourceVeinStorageIndex.extractFluid(server, owner, new TerminalFluidKey(fluid.getFluid()), amount, action)
                : SourceVeinStorageIndex.extractItem(server, owner, TerminalEntryKey.of(((AEItemKey) what).toStack(1)), amount, action);
    }

    @Nullable
    private PersonalStorageNetwork.ItemStorage xianqiao() {
        // An inactive cell skips the lookup entirely, which is what makes it empty.
        PersonalStorageNetwork.Endpoint endpoint = active
                ? PersonalStorageApi.resolveXianqiao(ServerLifecycleHooks.getCurrentServer(), owner) : null;
        return endpoint == null ? null : endpoint.itemStorage();
    }

    private static TerminalStorageAction action(Actionable mode) {
        return mode == Actionable.MODULATE ? TerminalStorageAction.EXECUTE : TerminalStorageAction.SIMULATE;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof XianqiaoExchangeStorageCell cell && cell.identity.equals(identity);
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }

    @Override
    public String toString() {
        return label.getString() + " of " + owner;
    }
}
