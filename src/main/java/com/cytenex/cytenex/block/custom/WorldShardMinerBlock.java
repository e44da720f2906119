/*
 * World shard miner block: creates a WorldShardMinerBlockEntity and opens that entity's menu on
 * use; the entity holds all state.
 */
package com.cytenex.cytenex.block.custom;

import com.cytenex.cytenex.block.entity.WorldShardMinerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The world shard miner; using it opens its menu.
 */
public final class WorldShardMinerBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone.
     */
    public static final MapCodec<WorldShardMinerBlock> CODEC = simpleCodec(WorldShardMinerBlock::new);

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public WorldShardMinerBlock(Properties properties) {
        super(properties);
    }

    /**
     * A new, empty block entity for each placement.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new WorldShardMinerBlockEntity(pos, state); }

    /**
     * BaseEntityBlock renders nothing by default; MODEL draws the block's model.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Opens on the server only and sends no extra data, so the menu needs no position from
        // this call; sidedSuccess gives SUCCESS on the client and CONSUME on the server.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof WorldShardMinerBlockEntity miner) player.openMenu(miner);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
