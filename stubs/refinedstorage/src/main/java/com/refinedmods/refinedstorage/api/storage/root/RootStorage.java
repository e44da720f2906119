/*
 * Stand-in for Refined Storage's RootStorage: a network's storage, telling its listeners what goes in.
 */
package com.refinedmods.refinedstorage.api.storage.root;

import com.refinedmods.refinedstorage.api.storage.Storage;

public interface RootStorage extends Storage {
    void addListener(RootStorageListener listener);

    void removeListener(RootStorageListener listener);
}
