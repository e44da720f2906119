/*
 * Stand-in for Refined Storage's NetworkImpl: the nodes joined together, in the order they joined, and
 * their storage component. RefinedStorageApi joins, takes out and merges nodes with addNode, removeNode
 * and merge; composite-aware storages are told when they join or leave the storage.
 */
package com.refinedmods.refinedstorage.api.network.impl;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.NetworkComponent;
import com.refinedmods.refinedstorage.api.network.impl.storage.StorageNetworkComponentImpl;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.network.storage.StorageProvider;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class NetworkImpl implements Network {
    private final Set<NetworkNode> nodes = new LinkedHashSet<>();
    private final StorageNetworkComponentImpl storage = new StorageNetworkComponentImpl(nodes);

    @Override
    public <I extends NetworkComponent> I getComponent(Class<I> componentType) {
        return componentType == StorageNetworkComponent.class ? componentType.cast(storage) : null;
    }

    public void addNode(NetworkNode node) {
        nodes.add(node);
        node.setNetwork(this);
        if (node instanceof StorageProvider provider && provider.getStorage() instanceof CompositeAwareChild child) child.onAddedIntoComposite(storage);
    }

    public void removeNode(NetworkNode node) {
        if (!nodes.remove(node)) return;
        node.setNetwork(null);
        if (node instanceof StorageProvider provider && provider.getStorage() instanceof CompositeAwareChild child) child.onRemovedFromComposite(storage);
    }

    /** Takes every node of the other network into this one. */
    public void merge(NetworkImpl other) {
        for (NetworkNode node : List.copyOf(other.nodes)) {
            other.removeNode(node);
            addNode(node);
        }
    }
}
