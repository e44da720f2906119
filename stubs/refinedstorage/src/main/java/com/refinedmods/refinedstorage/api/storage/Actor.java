/*
 * Stand-in for Refined Storage's Actor: who moves resources in or out of a storage.
 */
package com.refinedmods.refinedstorage.api.storage;

public interface Actor {
    Actor EMPTY = new Actor() { };
}
