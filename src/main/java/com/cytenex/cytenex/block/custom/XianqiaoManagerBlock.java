/*
 * Manager block: creates a XianqiaoManagerBlockEntity, records the placer as its owner, and ticks
 * it on the server only through the static serverTick, which gets the level, position and entity.
 */
package com.cytenex.cytenex.block.custom;

import com.cytenex.cytenex.block.entity.ModBlockEntities;
import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The Xianqiao manager: owned by the player who placed it, it brings their storage to networks. */
public final class XianqiaoManagerBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone.
     */
    public static final MapCodec<XianqiaoManagerBlock> CODEC = simpleCodec(XianqiaoManagerBlock::new);

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public XianqiaoManagerBlock(Properties properties) {
        super(properties);
    }

    /**
     * A new block entity for each placement; the owner is set later, in setPlacedBy.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new XianqiaoManagerBlockEntity(pos, state); }

    /**
     * BaseEntityBlock renders nothing by default; MODEL draws the block's model.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Without a placer, or if the entity at the position has another type, no owner is set.
        if (placer != null && level.getBlockEntity(pos) instanceof XianqiaoManagerBlockEntity manager) manager.setOwner(placer.getUUID());
    }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets a null ticker, so the manager never ticks there; on the server
        // createTickerHelper also returns null for any block entity type other than
        // XIANQIAO_MANAGER.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.XIANQIAO_MANAGER.get(),
                (tickLevel, pos, tickState, manager) -> XianqiaoManagerBlockEntity.serverTick((ServerLevel) tickLevel, pos, manager));
    }
}
