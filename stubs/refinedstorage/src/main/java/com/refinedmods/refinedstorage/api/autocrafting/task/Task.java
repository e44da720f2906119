/*
 * Stand-in for Refined Storage's Task: an order being crafted, stepped by the provider that holds it; it
 * learns of its outputs as a listener of the network's storage.
 */
package com.refinedmods.refinedstorage.api.autocrafting.task;

import com.refinedmods.refinedstorage.api.autocrafting.status.TaskStatus;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.root.RootStorage;
import com.refinedmods.refinedstorage.api.storage.root.RootStorageListener;

public interface Task extends RootStorageListener {
    ResourceKey getResource();

    long getAmount();

    TaskId getId();

    TaskState getState();

    boolean step(RootStorage rootStorage, ExternalPatternSinkProvider sinkProvider, StepBehavior stepBehavior, TaskListener listener);

    void cancel();

    TaskStatus getStatus();
}
