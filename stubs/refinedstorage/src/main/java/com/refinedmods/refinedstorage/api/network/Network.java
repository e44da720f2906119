/*
 * Stand-in for Refined Storage's Network: nodes joined together, whose shared services (the storage)
 * are reached through its components. The stand-in's network is NetworkImpl.
 */
package com.refinedmods.refinedstorage.api.network;

public interface Network {
    <I extends NetworkComponent> I getComponent(Class<I> componentType);
}
