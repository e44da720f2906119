/*
 * Every call looks up the owner's Xianqiao endpoint on the current server, so nothing is cached.
 * An owner that cannot be resolved gives a storage that is empty, accepts nothing and yields
 * nothing. Only item resources pass through. RS's EXECUTE maps to the terminal's execute, and any
 * other action maps to simulate.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import com.cytenex.cytenex.api.storage.PersonalStorageApi;
import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;
import com.cytenex.cytenex.player.yuan.YuanItemPolicy;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.Storage;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The owner's Xianqiao item stock as an RS storage, online or not. Yuan is not stocked here: the
 * network hands it on to the owner's balance (RsManagerCurrencyStorage). The disk identity names
 * the storage: two with the same identity are the same disk and a network counts it once.
 */
final class XianqiaoRsStorage implements Storage {
    private final UUID owner;
    private final UUID identity;

    XianqiaoRsStorage(UUID owner, UUID identity) {
        this.owner = owner;
        this.identity = identity;
    }

    @Override
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        PersonalStorageNetwork.ItemStorage stock = stock();
        // Yuan items insert 0 here. extract has no such check, so yuan already in the stock can
        // still be taken out.
        if (stock == null || !(resource instanceof ItemResource item) || YuanItemPolicy.isYuanItem(item.toItemStack(1))) {
            return 0L;
        }
        // The key is built from a one-item stack, so the count travels only in amount.
        return stock.insert(TerminalEntryKey.of(item.toItemStack(1)), amount, terminal(action));
    }

    @Override
    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        PersonalStorageNetwork.ItemStorage stock = stock();
        if (stock == null || !(resource instanceof ItemResource item)) {
            return 0L;
        }
        return stock.extract(TerminalEntryKey.of(item.toItemStack(1)), amount, terminal(action));
    }

    @Override
    public Collection<ResourceAmount> getAll() {
        PersonalStorageNetwork.ItemStorage stock = stock();
        return stock == null ? List.of() : stock.contents().entrySet().stream()
                .map(entry -> new ResourceAmount(ItemResource.ofItemStack(entry.getKey().toStack(1)), entry.getValue()))
                .toList();
    }

    @Override
    public long getStored() {
        PersonalStorageNetwork.ItemStorage stock = stock();
        // Adds up the amounts of all entries. For example, 64 stone and 10 oak logs report 74.
        return stock == null ? 0L : stock.contents().values().stream().mapToLong(Long::longValue).sum();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof XianqiaoRsStorage storage && identity.equals(storage.identity);
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }

    @Nullable
    private PersonalStorageNetwork.ItemStorage stock() {
        PersonalStorageNetwork.Endpoint endpoint = PersonalStorageApi.resolveXianqiao(ServerLifecycleHooks.getCurrentServer(), owner);
        return endpoint == null ? null : endpoint.itemStorage();
    }

    private static TerminalStorageAction terminal(Action action) {
        // Any action other than EXECUTE simulates, so a simulated move leaves the stock unchanged.
        return action == Action.EXECUTE ? TerminalStorageAction.EXECUTE : TerminalStorageAction.SIMULATE;
    }
}
