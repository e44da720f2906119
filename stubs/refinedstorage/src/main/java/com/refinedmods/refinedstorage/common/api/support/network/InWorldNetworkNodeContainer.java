/*
 * Stand-in for Refined Storage's InWorldNetworkNodeContainer: a network node a block entity holds in
 * the world, with the strategy naming the positions it connects to. Built through
 * RefinedStorageApi.createNetworkNodeContainer.
 */
package com.refinedmods.refinedstorage.common.api.support.network;

import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.common.support.network.SimpleConnectionStrategy;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntity;

public record InWorldNetworkNodeContainer(BlockEntity blockEntity, NetworkNode node, SimpleConnectionStrategy connectionStrategy) {
    /** Name, priority and key label the container in RS's own screens and saves; the stand-in keeps none of them. */
    public static final class Builder {
        private final BlockEntity blockEntity;
        private final NetworkNode node;
        private SimpleConnectionStrategy connectionStrategy;

        public Builder(BlockEntity blockEntity, NetworkNode node) {
            this.blockEntity = blockEntity;
            this.node = node;
            connectionStrategy = new SimpleConnectionStrategy(blockEntity.getBlockPos());
        }

        public Builder name(String name) { return this; }

        public Builder priority(int priority) { return this; }

        public Builder keyProvider(Supplier<?> keyProvider) { return this; }

        public Builder connectionStrategy(SimpleConnectionStrategy strategy) { connectionStrategy = strategy; return this; }

        public InWorldNetworkNodeContainer build() { return new InWorldNetworkNodeContainer(blockEntity, node, connectionStrategy); }
    }
}
