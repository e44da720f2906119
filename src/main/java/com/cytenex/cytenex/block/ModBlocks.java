package com.cytenex.cytenex.block;

import com.cytenex.cytenex.block.custom.WorldShardMinerBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "cytenex");

    public static final DeferredHolder<Block, WorldShardMinerBlock> WORLD_SHARD_MINER = BLOCKS.register("world_shard_miner",
            () -> new WorldShardMinerBlock(BlockBehaviour.Properties.of().strength(3.5F)));

    private ModBlocks() {
    }
}
