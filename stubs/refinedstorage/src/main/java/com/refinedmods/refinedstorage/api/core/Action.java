/*
 * Stand-in for Refined Storage's Action: whether a storage call only answers what it would move, or moves it.
 */
package com.refinedmods.refinedstorage.api.core;

public enum Action {
    SIMULATE,
    EXECUTE
}
