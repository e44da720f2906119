/*
 * Stand-in for Refined Storage's StorageNetworkComponent: the network's storage, made of the storages of
 * its storage providers; it is the root storage.
 */
package com.refinedmods.refinedstorage.api.network.storage;

import com.refinedmods.refinedstorage.api.network.NetworkComponent;
import com.refinedmods.refinedstorage.api.storage.root.RootStorage;

public interface StorageNetworkComponent extends NetworkComponent, RootStorage {
}
