/*
 * Ruin controller block: picks its REVERSED state from the placing item, gives the placer
 * ownership of the block entity, opens the ruin menu on use, drops both machines' caches when
 * removed, and ticks the block entity on both sides. The block entity does the work; this class
 * only routes placement, interaction, removal and ticks to it.
 */
package com.cytenex.cytenex.block.custom;

import com.cytenex.cytenex.block.entity.MiniatureImmortalRuinBlockEntity;
import com.cytenex.cytenex.block.entity.ModBlockEntities;
import com.cytenex.cytenex.client.render.SpiritCompressorParticles;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The controller at the centre of a miniature immortal ruin's 3x3x3 shell. REVERSED makes it the
 * decompressor; a ruin item whose custom data holds "Reversed" places it so.
 */
public final class MiniatureImmortalRuinBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone.
     */
    public static final MapCodec<MiniatureImmortalRuinBlock> CODEC = simpleCodec(MiniatureImmortalRuinBlock::new);

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    /**
     * True selects the decompressing machine.
     */
    public static final BooleanProperty REVERSED = BooleanProperty.create("reversed");

    public MiniatureImmortalRuinBlock(Properties properties) {
        super(properties);
        // Defaults to false, so a ruin placed by anything other than a flagged item is a
        // compressor.
        registerDefaultState(defaultBlockState().setValue(REVERSED, false));
    }

    /**
     * Without this, REVERSED would not be part of the state and setValue would fail.
     */
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(REVERSED); }

    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        CustomData data = context.getItemInHand().get(DataComponents.CUSTOM_DATA);
        // A missing component or key gives false; for example an item whose custom data holds
        // Reversed:1b places the block with REVERSED true.
        return defaultBlockState().setValue(REVERSED, data != null && data.copyTag().getBoolean("Reversed"));
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new MiniatureImmortalRuinBlockEntity(pos, state); }

    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Without a placer, such as a block set by other code, no owner is passed to either
        // machine.
        if (placer != null && level.getBlockEntity(pos) instanceof MiniatureImmortalRuinBlockEntity ruin) ruin.placedBy(placer.getUUID());
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server; the position written into the buffer lets the
        // client-side menu find this block entity.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MiniatureImmortalRuinBlockEntity ruin)
            player.openMenu(ruin, data -> data.writeBlockPos(pos));
        // Gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    /** Removing the controller drops what both machines hold. */
    @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The caches drop only when the block really changes, not when only its state changes such
        // as REVERSED, and before super removes the block entity.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel server
                && level.getBlockEntity(pos) instanceof MiniatureImmortalRuinBlockEntity ruin) ruin.ejectCaches(server);
        // super runs last so the block entity still exists while the caches are ejected.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** On the client the formed ruin gives off particles. */
    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Client ticks drive the particles, server ticks run serverTick; createTickerHelper gives
        // null for any other block entity type, so nothing ticks then.
        return level.isClientSide() ? createTickerHelper(type, ModBlockEntities.MINIATURE_IMMORTAL_RUIN.get(),
                (tickLevel, pos, tickState, ruin) -> SpiritCompressorParticles.tick(ruin))
                : createTickerHelper(type, ModBlockEntities.MINIATURE_IMMORTAL_RUIN.get(),
                (tickLevel, pos, tickState, ruin) -> ruin.serverTick((ServerLevel) tickLevel));
    }
}
