/*
 * Block shell for XianqiaoInterfaceBlockEntity: it creates that entity, and the capabilities come
 * from the entity's own listener added in CyteNexMod.
 */
package com.cytenex.cytenex.block.custom;

import com.cytenex.cytenex.block.entity.XianqiaoInterfaceBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The Xianqiao interface block; its block entity holds the fluid buffers. */
public final class XianqiaoInterfaceBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone.
     */
    public static final MapCodec<XianqiaoInterfaceBlock> CODEC = simpleCodec(XianqiaoInterfaceBlock::new);

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public XianqiaoInterfaceBlock(Properties properties) {
        super(properties);
    }

    /**
     * A new block entity for each placement.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new XianqiaoInterfaceBlockEntity(pos, state); }

    /**
     * BaseEntityBlock renders nothing by default; MODEL draws the block's model.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
}
