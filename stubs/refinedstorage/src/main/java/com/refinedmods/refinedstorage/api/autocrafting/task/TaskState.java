/*
 * Stand-in for Refined Storage's TaskState.
 */
package com.refinedmods.refinedstorage.api.autocrafting.task;

public enum TaskState {
    READY, RUNNING, COMPLETED
}
