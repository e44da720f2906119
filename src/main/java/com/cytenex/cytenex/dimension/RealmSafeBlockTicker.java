/*
 * Wraps block entity tickers so their ticks run through RealmTickSafety when the current thread
 * has a realm scope open for that level. The block's tags decide whether extra ticks are refused.
 * A failure during an extra tick is logged, and the block keeps its normal tick.
 */
package com.cytenex.cytenex.dimension;

import com.cytenex.cytenex.CyteNexMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public final class RealmSafeBlockTicker<T extends BlockEntity> implements BlockEntityTicker<T> {
    /**
     * Having either this tag or the common tag below is enough to block extra ticks.
     */
    private static final TagKey<Block> DENY = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.parse("cytenex:time_acceleration_disallowed")
    );

    private static final TagKey<Block> COMMON_DENY = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.parse("c:tick_acceleration_disallowed")
    );

    private final BlockEntityTicker<T> original;

    private RealmSafeBlockTicker(BlockEntityTicker<T> original) {
        this.original = original;
    }

    /**
     * Null and already-wrapped tickers are returned unchanged, so wrapping twice never nests.
     */
    public static <T extends BlockEntity> BlockEntityTicker<T> wrap(BlockEntityTicker<T> ticker) {
        if (ticker == null || ticker instanceof RealmSafeBlockTicker<?>) {
            return ticker;
        }
        return new RealmSafeBlockTicker<>(ticker);
    }

    public static void execute(Level level, BlockEntity entity, Runnable work) {
        // Outside a matching scope the work runs directly, without a tag lookup.
        if (!RealmTickSafety.scoped(level)) {
            work.run();
            return;
        }

        BlockState state = entity.getBlockState();
        boolean deniedForExtraTicks = state.is(DENY) || state.is(COMMON_DENY);

        // This callback only runs for failures during extra ticks; failures during normal ticks
        // are rethrown by RealmTickSafety.
        RealmTickSafety.execute(level, entity, deniedForExtraTicks, work, failure ->
                CyteNexMod.LOG.error(
                        "[Realm] Disabled additional ticks for {} at {}; its normal tick remains enabled",
                        entity.getType(),
                        entity.getBlockPos(),
                        failure
                )
        );
    }

    @Override
    public void tick(Level level, BlockPos pos, BlockState state, T entity) {
        execute(level, entity, () -> original.tick(level, pos, state, entity));
    }
}
