/*
 * Stand-in for Refined Storage's CompositeAwareChild: a storage told when it joins or leaves a parent
 * composite, which moves resources through compositeInsert and compositeExtract.
 */
package com.refinedmods.refinedstorage.api.storage.composite;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.Storage;

public interface CompositeAwareChild extends Storage {
    void onAddedIntoComposite(ParentComposite parentComposite);

    void onRemovedFromComposite(ParentComposite parentComposite);

    Amount compositeInsert(ResourceKey resource, long amount, Action action, Actor actor);

    Amount compositeExtract(ResourceKey resource, long amount, Action action, Actor actor);

    /** What moved, and what the player is shown as moved. */
    record Amount(long amount, long amountEndUser) {
        public static final Amount ZERO = new Amount(0L, 0L);
    }
}
