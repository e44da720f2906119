/*
 * Stand-in for Refined Storage's StorageProvider: a network node whose storage counts in its network's storage.
 */
package com.refinedmods.refinedstorage.api.network.storage;

import com.refinedmods.refinedstorage.api.storage.Storage;

public interface StorageProvider {
    Storage getStorage();
}
