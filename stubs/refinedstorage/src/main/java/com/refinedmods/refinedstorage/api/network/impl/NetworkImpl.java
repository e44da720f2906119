/*
 * Stand-in for Refined Storage's NetworkImpl: the nodes joined together, in the order they joined, and
 * their storage and autocrafting components. RefinedStorageApi joins, takes out and merges nodes with addNode,
 * removeNode and merge; composite-aware storages and pattern providers are told when they join or leave.
 */
package com.refinedmods.refinedstorage.api.network.impl;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.NetworkComponent;
import com.refinedmods.refinedstorage.api.network.autocrafting.AutocraftingNetworkComponent;
import com.refinedmods.refinedstorage.api.network.autocrafting.PatternProvider;
import com.refinedmods.refinedstorage.api.network.impl.autocrafting.AutocraftingNetworkComponentImpl;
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
    private final AutocraftingNetworkComponentImpl autocrafting = new AutocraftingNetworkComponentImpl(storage);

    @Override
    public <I extends NetworkComponent> I getComponent(Class<I> componentType) {
        return componentType.cast(componentType == StorageNetworkComponent.class ? storage
                : componentType == AutocraftingNetworkComponent.class ? autocrafting : null);
    }

    public void addNode(NetworkNode node) {
        nodes.add(node);
        node.setNetwork(this);
        if (node instanceof StorageProvider provider && provider.getStorage() instanceof CompositeAwareChild child) child.onAddedIntoComposite(storage);
        if (node instanceof PatternProvider provider) provider.onAddedIntoContainer(autocrafting);
    }

    public void removeNode(NetworkNode node) {
        if (!nodes.remove(node)) return;
        node.setNetwork(null);
        if (node instanceof StorageProvider provider && provider.getStorage() instanceof CompositeAwareChild child) child.onRemovedFromComposite(storage);
        if (node instanceof PatternProvider provider) provider.onRemovedFromContainer(autocrafting);
    }

    /** Takes every node of the other network into this one. */
    public void merge(NetworkImpl other) {
        for (NetworkNode node : List.copyOf(other.nodes)) {
            other.removeNode(node);
            addNode(node);
        }
    }
}
