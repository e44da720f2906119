/*
 * Stand-in for Refined Storage's StorageView: what a storage holds, by kind and in all.
 */
package com.refinedmods.refinedstorage.api.storage;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.Collection;

public interface StorageView {
    Collection<ResourceAmount> getAll();

    long getStored();
}
