/*
 * Stand-in for Refined Storage's RefinedStorageApi: makes network-node containers and their providers,
 * and joins a container to the network of the containers it connects to.
 */
package com.refinedmods.refinedstorage.common.api;

import com.refinedmods.refinedstorage.api.network.impl.NetworkImpl;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.common.api.support.network.InWorldNetworkNodeContainer;
import com.refinedmods.refinedstorage.common.api.support.network.NetworkNodeContainerProvider;
import com.refinedmods.refinedstorage.neoforge.api.RefinedStorageNeoForgeApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class RefinedStorageApi {
    public static final RefinedStorageApi INSTANCE = new RefinedStorageApi();

    public NetworkNodeContainerProvider createNetworkNodeContainerProvider() {
        Set<InWorldNetworkNodeContainer> containers = new LinkedHashSet<>();
        return new NetworkNodeContainerProvider() {
            @Override public Set<InWorldNetworkNodeContainer> getContainers() { return Collections.unmodifiableSet(containers); }

            @Override public void addContainer(InWorldNetworkNodeContainer container) { containers.add(container); }

            @Override public void update(Level level) {
                remove(level);
                initialize(level, () -> { });
            }

            @Override public void initialize(Level level, Runnable onChanged) {
                for (InWorldNetworkNodeContainer container : containers) initializeNetworkNodeContainer(container, level, onChanged);
            }

            @Override public void remove(Level level) {
                for (InWorldNetworkNodeContainer container : containers)
                    if (container.node().getNetwork() instanceof NetworkImpl network) network.removeNode(container.node());
            }
        };
    }

    public InWorldNetworkNodeContainer.Builder createNetworkNodeContainer(BlockEntity blockEntity, NetworkNode node) {
        return new InWorldNetworkNodeContainer.Builder(blockEntity, node);
    }

    /**
     * Joins the container's node to the network of the containers it connects to: those of its own
     * block entity and those at its strategy's positions, found through the network-node-container
     * capability. The networks met are merged into one; meeting none, the node starts its own.
     * onChanged runs once the node is in a network. A node already in a network stays there.
     */
    public void initializeNetworkNodeContainer(InWorldNetworkNodeContainer container, Level level, Runnable onChanged) {
        if (container.node().getNetwork() != null) return;
        List<BlockPos> positions = new ArrayList<>(container.connectionStrategy().connections());
        positions.add(container.blockEntity().getBlockPos());
        NetworkImpl joined = null;
        for (BlockPos pos : positions) {
            NetworkNodeContainerProvider provider = level.getCapability(
                    RefinedStorageNeoForgeApi.INSTANCE.getNetworkNodeContainerProviderCapability(), pos, null);
            if (provider == null) continue;
            for (InWorldNetworkNodeContainer other : provider.getContainers()) {
                if (!(other.node().getNetwork() instanceof NetworkImpl network) || network == joined) continue;
                if (joined == null) joined = network;
                else joined.merge(network);
            }
        }
        (joined == null ? new NetworkImpl() : joined).addNode(container.node());
        onChanged.run();
    }
}
