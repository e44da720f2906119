/*
 * Stand-in for Refined Storage's StorageNetworkComponentImpl: a network's storage, made of the storages of
 * its storage providers (each counted once), filled and drained in the order the nodes joined.
 * Composite-aware storages move through compositeInsert/compositeExtract. Listeners hear what went in, each
 * told what the ones before did not keep.
 */
package com.refinedmods.refinedstorage.api.network.impl.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.network.storage.StorageProvider;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.Storage;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;
import com.refinedmods.refinedstorage.api.storage.composite.ParentComposite;
import com.refinedmods.refinedstorage.api.storage.root.RootStorageListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StorageNetworkComponentImpl implements StorageNetworkComponent, ParentComposite {
    private final Set<NetworkNode> nodes;
    private final List<RootStorageListener> listeners = new ArrayList<>();

    /** Over the network's live set of nodes. */
    public StorageNetworkComponentImpl(Set<NetworkNode> nodes) { this.nodes = nodes; }

    @Override public void addListener(RootStorageListener listener) { listeners.add(listener); }

    @Override public void removeListener(RootStorageListener listener) { listeners.remove(listener); }

    @Override
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        long moved = 0L;
        // Unlike Refined Storage, which orders the storages by priority, this stub tries them in
        // the order of its node set. It also rebuilds that set from the nodes on every call. It
        // never calls onAddedIntoComposite, which Refined Storage calls on composite-aware
        // storages as they join.
        for (Storage storage : storages()) {
            if (moved >= amount) break;
            moved += storage instanceof CompositeAwareChild child
                    ? child.compositeInsert(resource, amount - moved, action, actor).amount()
                    : storage.insert(resource, amount - moved, action, actor);
        }
        long told = action == Action.EXECUTE ? moved : 0L;
        for (RootStorageListener listener : List.copyOf(listeners)) if (told > 0L) told -= listener.afterInsert(resource, told);
        return moved;
    }

    @Override
    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        long moved = 0L;
        for (Storage storage : storages()) {
            if (moved >= amount) break;
            moved += storage instanceof CompositeAwareChild child
                    ? child.compositeExtract(resource, amount - moved, action, actor).amount()
                    : storage.extract(resource, amount - moved, action, actor);
        }
        return moved;
    }

    /** Every resource the storages hold, summed by kind. */
    @Override
    public Collection<ResourceAmount> getAll() {
        // Summed afresh from every storage on each call, where Refined Storage answers from a
        // resource list it keeps up to date as amounts change.
        Map<ResourceKey, Long> sums = new LinkedHashMap<>();
        for (Storage storage : storages())
            for (ResourceAmount held : storage.getAll()) sums.merge(held.resource(), held.amount(), Long::sum);
        return sums.entrySet().stream().map(entry -> new ResourceAmount(entry.getKey(), entry.getValue())).toList();
    }

    @Override
    public long getStored() {
        return storages().stream().mapToLong(Storage::getStored).sum();
    }

    private Set<Storage> storages() {
        Set<Storage> storages = new LinkedHashSet<>();
        for (NetworkNode node : nodes) if (node instanceof StorageProvider provider) storages.add(provider.getStorage());
        return storages;
    }
}
