/*
 * Stand-in for Refined Storage's CancellationToken: stops a crafting calculation; NONE never does.
 */
package com.refinedmods.refinedstorage.api.autocrafting.calculation;

public interface CancellationToken {
    CancellationToken NONE = new CancellationToken() { };
}
