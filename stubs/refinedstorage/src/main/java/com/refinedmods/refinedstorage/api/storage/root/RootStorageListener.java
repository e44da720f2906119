/*
 * Stand-in for Refined Storage's RootStorageListener: told what went into a root storage; answers the amount it keeps.
 */
package com.refinedmods.refinedstorage.api.storage.root;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

public interface RootStorageListener {
    default long afterInsert(ResourceKey resource, long amount) {
        return 0L;
    }
}
