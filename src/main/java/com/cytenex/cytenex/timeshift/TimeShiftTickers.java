package com.cytenex.cytenex.timeshift;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Looks up the ticker a block provides for its block entity. The lookup goes
 * through the vanilla {@link EntityBlock} contract only; nothing here names a
 * concrete block class.
 */
public final class TimeShiftTickers {

    private TimeShiftTickers() {}

    /**
     * The ticker the block provides for this block entity in the given level, or
     * {@code null} when it provides none or the lookup fails.
     */
    public static @Nullable BlockEntityTicker<BlockEntity> tickerFor(Level level,
                                                                     BlockState state,
                                                                     BlockEntity blockEntity) {
        try {
            // A block that is not an EntityBlock has no way to supply a ticker.
            if (!(state.getBlock() instanceof EntityBlock entityBlock)) return null;
            // The entity's own type is passed, so the block's usual check against its expected
            // type decides whether a ticker comes back.
            @SuppressWarnings("unchecked")
            BlockEntityType<BlockEntity> type = (BlockEntityType<BlockEntity>) blockEntity.getType();
            return entityBlock.getTicker(level, state, type);
        } catch (RuntimeException failure) {
            // blocks may throw from getTicker; treat them as having no ticker
            return null;
        }
    }
}
