package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cytenex");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorldShardMinerBlockEntity>> WORLD_SHARD_MINER =
            BLOCK_ENTITIES.register("world_shard_miner",
                    () -> BlockEntityType.Builder.of(WorldShardMinerBlockEntity::new, ModBlocks.WORLD_SHARD_MINER.get()).build(null));

    private ModBlockEntities() {
    }
}
