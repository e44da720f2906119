/*
 * Stand-in for Refined Storage's AbstractDiskContainerBlockEntity: the base of blocks that hold storage
 * disks (the disk drive), a network member through its one container, which joins a network once the
 * block entity is loaded in a server level and leaves it when removed. The stand-in's drives hold no disks.
 */
package com.refinedmods.refinedstorage.common.storage;

import com.refinedmods.refinedstorage.api.network.impl.node.SimpleNetworkNode;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.support.network.NetworkNodeContainerProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractDiskContainerBlockEntity extends BlockEntity {
    private final NetworkNodeContainerProvider containers = RefinedStorageApi.INSTANCE.createNetworkNodeContainerProvider();

    protected AbstractDiskContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        containers.addContainer(RefinedStorageApi.INSTANCE.createNetworkNodeContainer(this, new SimpleNetworkNode(0L)).build());
    }

    public NetworkNodeContainerProvider getContainerProvider() { return containers; }

    /** Declared here, as in RS, where add-ons hook in when a drive gets its level. */
    @Override public void setLevel(Level level) { super.setLevel(level); }

    @Override public void onLoad() {
        if (level instanceof ServerLevel) containers.initialize(level, () -> { });
    }

    @Override public void setRemoved() {
        super.setRemoved();
        if (level != null) containers.remove(level);
    }
}
