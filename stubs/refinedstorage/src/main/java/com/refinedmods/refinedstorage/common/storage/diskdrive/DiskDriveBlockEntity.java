/*
 * Stand-in for Refined Storage's disk drive block entity.
 */
package com.refinedmods.refinedstorage.common.storage.diskdrive;

import com.refinedmods.refinedstorage.common.storage.AbstractDiskContainerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class DiskDriveBlockEntity extends AbstractDiskContainerBlockEntity {
    public DiskDriveBlockEntity(BlockPos pos, BlockState state) {
        super(DiskDriveBlock.TYPE, pos, state);
    }
}
