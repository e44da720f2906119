/*
 * Stand-in for Refined Storage's StorageNetworkComponent: the network's storage, made of the storages of
 * its storage providers (RS goes through its root storage, itself a Storage).
 */
package com.refinedmods.refinedstorage.api.network.storage;

import com.refinedmods.refinedstorage.api.network.NetworkComponent;
import com.refinedmods.refinedstorage.api.storage.Storage;

public interface StorageNetworkComponent extends NetworkComponent, Storage {
}
