/*
 * Stand-in for Refined Storage's RefinedStorageNeoForgeApi: the capability through which block
 * entities offer their network-node containers.
 */
package com.refinedmods.refinedstorage.neoforge.api;

import com.refinedmods.refinedstorage.common.api.support.network.NetworkNodeContainerProvider;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class RefinedStorageNeoForgeApi {
    public static final RefinedStorageNeoForgeApi INSTANCE = new RefinedStorageNeoForgeApi();

    private final BlockCapability<NetworkNodeContainerProvider, Direction> networkNodeContainerProviderCapability = BlockCapability.create(
            ResourceLocation.fromNamespaceAndPath("refinedstorage", "network_node_container_provider"), NetworkNodeContainerProvider.class, Direction.class);

    public BlockCapability<NetworkNodeContainerProvider, Direction> getNetworkNodeContainerProviderCapability() {
        return networkNodeContainerProviderCapability;
    }
}
