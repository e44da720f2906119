/*
 * Stand-in for Refined Storage's ResourceKey: a kind of resource (an item, a fluid, ...) whatever the amount.
 */
package com.refinedmods.refinedstorage.api.resource;

public interface ResourceKey {
}
