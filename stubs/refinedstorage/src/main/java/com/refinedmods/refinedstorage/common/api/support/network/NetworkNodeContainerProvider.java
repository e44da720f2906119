/*
 * Stand-in for Refined Storage's NetworkNodeContainerProvider: the containers one block entity holds,
 * joined to (initialize) and taken out of (remove) their networks together. Block entities offer it
 * through RefinedStorageNeoForgeApi's capability.
 */
package com.refinedmods.refinedstorage.common.api.support.network;

import java.util.Set;

import net.minecraft.world.level.Level;

public interface NetworkNodeContainerProvider {
    Set<InWorldNetworkNodeContainer> getContainers();

    void addContainer(InWorldNetworkNodeContainer container);

    void update(Level level);

    void initialize(Level level, Runnable onChanged);

    void remove(Level level);
}
