/*
 * Stand-in for Refined Storage's Network: the nodes joined together and the storage they share, made of
 * the storages of their storage providers (each counted once), filled and drained in the order the
 * nodes joined. Composite-aware storages move through compositeInsert/compositeExtract.
 */
package com.refinedmods.refinedstorage.api.network;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.api.network.storage.StorageProvider;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.Storage;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;
import com.refinedmods.refinedstorage.api.storage.composite.ParentComposite;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Network implements Storage, ParentComposite {
    private final Set<NetworkNode> nodes = new LinkedHashSet<>();

    public Set<NetworkNode> getNodes() { return Set.copyOf(nodes); }

    public void addNode(NetworkNode node) {
        nodes.add(node);
        node.setNetwork(this);
        if (node instanceof StorageProvider provider && provider.getStorage() instanceof CompositeAwareChild child) child.onAddedIntoComposite(this);
    }

    public void removeNode(NetworkNode node) {
        if (!nodes.remove(node)) return;
        node.setNetwork(null);
        if (node instanceof StorageProvider provider && provider.getStorage() instanceof CompositeAwareChild child) child.onRemovedFromComposite(this);
    }

    /** Takes every node of the other network into this one. */
    public void merge(Network other) {
        for (NetworkNode node : List.copyOf(other.nodes)) {
            other.removeNode(node);
            addNode(node);
        }
    }

    @Override
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        long moved = 0L;
        for (Storage storage : storages()) {
            if (moved >= amount) break;
            moved += storage instanceof CompositeAwareChild child
                    ? child.compositeInsert(resource, amount - moved, action, actor).amount()
                    : storage.insert(resource, amount - moved, action, actor);
        }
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
        Map<ResourceKey, Long> sums = new LinkedHashMap<>();
        for (Storage storage : storages())
            for (ResourceAmount held : storage.getAll()) sums.merge(held.resource(), held.amount(), Long::sum);
        return sums.entrySet().stream().map(entry -> new ResourceAmount(entry.getKey(), entry.getValue())).toList();
    }

    private Set<Storage> storages() {
        Set<Storage> storages = new LinkedHashSet<>();
        for (NetworkNode node : nodes) if (node instanceof StorageProvider provider) storages.add(provider.getStorage());
        return storages;
    }
}
