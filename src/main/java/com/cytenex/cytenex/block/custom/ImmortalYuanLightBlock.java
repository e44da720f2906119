/*
 * A block that exists to carry a block entity: newBlockEntity creates the IMMORTAL_YUAN_LIGHT
 * type, and the spawn-check listener in CyteNexMod asks YuanLightIndex whether a monster may spawn
 * at a position.
 */
package com.cytenex.cytenex.block.custom;

import com.cytenex.cytenex.block.entity.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Keeps monsters from spawning in its chunk; YuanLightIndex finds it by its (empty) block entity. */
public final class ImmortalYuanLightBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone.
     */
    public static final MapCodec<ImmortalYuanLightBlock> CODEC = simpleCodec(ImmortalYuanLightBlock::new);

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public ImmortalYuanLightBlock(Properties properties) { super(properties); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return ModBlockEntities.IMMORTAL_YUAN_LIGHT.get().create(pos, state); }

    /**
     * BaseEntityBlock renders nothing by default; MODEL draws the block's model.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
}
