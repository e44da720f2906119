/*
 * Stand-in for Refined Storage's disk drive block (refinedstorage:disk_drive) with its block entity
 * type; as RS does, it offers the drive's containers through the network-node-container capability.
 */
package com.refinedmods.refinedstorage.common.storage.diskdrive;

import com.refinedmods.refinedstorage.neoforge.api.RefinedStorageNeoForgeApi;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class DiskDriveBlock extends BaseEntityBlock {
    public static final DiskDriveBlock BLOCK = Registry.register(BuiltInRegistries.BLOCK, "refinedstorage:disk_drive",
            new DiskDriveBlock(Properties.of().strength(1.5F)));
    public static final BlockEntityType<DiskDriveBlockEntity> TYPE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            "refinedstorage:disk_drive", BlockEntityType.Builder.of(DiskDriveBlockEntity::new, BLOCK).build(null));

    static {
        new RegisterCapabilitiesEvent().registerBlockEntity(RefinedStorageNeoForgeApi.INSTANCE.getNetworkNodeContainerProviderCapability(),
                TYPE, (drive, side) -> drive.getContainerProvider());
    }

    private DiskDriveBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return simpleCodec(DiskDriveBlock::new); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new DiskDriveBlockEntity(pos, state); }
}
