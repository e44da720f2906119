/*
 * Declares access to a composite's parent composites and a way to rebuild its cache.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import com.refinedmods.refinedstorage.api.storage.composite.ParentComposite;

import java.util.Set;

public interface RsCompositeCacheAccess {
    Set<ParentComposite> cytenex$getParentComposites();

    void cytenex$rebuildCache();
}
