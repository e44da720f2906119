/*
 * Stand-in for Refined Storage's ParentComposite: a storage made of child storages (a network's storage).
 */
package com.refinedmods.refinedstorage.api.storage.composite;

public interface ParentComposite {
}
