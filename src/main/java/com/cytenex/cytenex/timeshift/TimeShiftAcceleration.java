/*
 * Adds extra ticks to blocks that have a Time Shift record in a server level. Each pass reads the
 * level's store, clears boosts that ran out by wall-clock time and broadcasts if any did, then
 * walks the records and, for each loaded position whose multiplier yields extra ticks, runs the
 * block entity's ticker that many more times or, with no block entity, rolls for random ticks. A
 * failing tick is logged with throttling and ends that position's extra ticks for the pass.
 */
package com.cytenex.cytenex.timeshift;

import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.dimension.RealmSafeBlockTicker;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Drives Time Shift by running extra block-entity ticks, or extra random ticks for blocks without
 * a block entity, at every shifted position.
 */
public final class TimeShiftAcceleration {
    /** One extra tick in this many becomes a random tick for blocks without a block entity. */
    public static final int RANDOM_TICK_DENOMINATOR = 1365;

    /**
     * Blocks in either this tag or the common tag below never get extra ticks.
     */
    private static final TagKey<Block> DENY =
            TagKey.create(Registries.BLOCK, ResourceLocation.parse("cytenex:time_acceleration_disallowed"));
    private static final TagKey<Block> COMMON_DENY =
            TagKey.create(Registries.BLOCK, ResourceLocation.parse("c:tick_acceleration_disallowed"));

    /** Diagnostic counter of extra block-entity ticks attempted. */
    public static volatile long debugExtraTicks;
    /** Diagnostic counter of extra ticks run directly through a {@link RealmSafeBlockTicker}. */
    public static volatile long debugExecutedTicks;

    /**
     * Throttle state for reportFailure, shared across all levels since it is static.
     */
    private static long lastFailureReportGameTime = Long.MIN_VALUE;
    private static @Nullable BlockPos lastFailureReportPos;

    private TimeShiftAcceleration() {
    }

    public static void tickBlockEntities(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        TimeShiftStore store = TimeShiftStore.get(serverLevel);
        if (store.isEmpty()) {
            return;
        }

        // Boost ends are wall-clock millis, so boosts expire in real time rather than game time.
        long now = System.currentTimeMillis();
        if (store.expireBoosts(now)) {
            TimeShiftService.broadcast(serverLevel);
        }
        int boostMultiplier = TimeShiftTiers.boostMultiplier(CyteNexConfig.TIME_SHIFT_BOOST_LOG2.get());
        // Taking the counter before the loop lets the periodic log report only this pass's extra
        // ticks.
        long extraTicksBefore = debugExtraTicks;

        for (Map.Entry<BlockPos, TimeShiftEntry> entry : store.snapshot()) {
            BlockPos pos = entry.getKey();
            // Unloaded positions are skipped so no chunk gets loaded just to tick it.
            if (!serverLevel.isLoaded(pos)) {
                continue;
            }
            TimeShiftEntry record = entry.getValue();
            int multiplier = record.effectiveMultiplier(now, boostMultiplier);
            int extra = TimeShiftTiers.extraTicks(multiplier);
            if (extra <= 0) {
                continue;
            }
            accelerate(serverLevel, pos, multiplier);
        }
        // Logs only on game times divisible by 200, about every ten seconds at 20 ticks per
        // second; the count is extra ticks attempted, including ones that failed.
        if (serverLevel.getGameTime() % 200L == 0L) {
            CyteNexMod.LOG.info(
                    "[TimeShift] {} record(s) in {} -> {} extra tick(s) this pass",
                    store.size(),
                    serverLevel.dimension().location(),
                    debugExtraTicks - extraTicksBefore);
        }
    }

    /**
     * Gives the same answer as the air and deny-tag checks in accelerate.
     */
    public static boolean isAccelerable(ServerLevel level, BlockPos pos, BlockState state,
            @Nullable BlockEntity blockEntity) {
        if (state.isAir()) {
            return false;
        }
        if (state.is(DENY) || state.is(COMMON_DENY)) {
            return false;
        }
        return true;
    }

    private static void accelerate(ServerLevel level, BlockPos pos, int multiplier) {
        int extra = TimeShiftTiers.extraTicks(multiplier);
        if (extra <= 0) {
            return;
        }

        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return;
        }
        if (state.is(DENY) || state.is(COMMON_DENY)) {
            return;
        }
        // No block entity means no ticker, so the extra ticks become chances at a random tick.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) {
            accelerateRandomTicks(level, pos, state, extra);
            return;
        }

        BlockEntityTicker<BlockEntity> ticker = TimeShiftTickers.tickerFor(level, state, blockEntity);
        if (ticker == null) {
            return;
        }
        // Before each extra tick it stops if the block entity was removed or the state at pos
        // changed (an identity check against the state read above), since an earlier tick can
        // break or change the block.
        for (int i = 0; i < extra; i++) {
            if (blockEntity.isRemoved()) {
                return;
            }
            BlockState live = level.getBlockState(pos);
            if (live != state) {
                return;
            }
            try {
                debugExtraTicks++;
                runTicker(level, pos, live, blockEntity, ticker);
            } catch (RuntimeException | StackOverflowError failure) {
                reportFailure(level, pos, blockEntity, failure);
                return;
            }
        }
    }

    private static void runTicker(Level level, BlockPos pos, BlockState state,
            BlockEntity blockEntity, BlockEntityTicker<BlockEntity> ticker) {
        // Realm-safe tickers run directly; any other ticker goes through the realm wrapper.
        if (ticker instanceof RealmSafeBlockTicker) {
            ticker.tick(level, pos, state, blockEntity);
            debugExecutedTicks++;
        } else {
            RealmSafeBlockTicker.execute(level, blockEntity, () ->
                    ticker.tick(level, pos, state, blockEntity));
        }
    }

    private static void accelerateRandomTicks(ServerLevel level, BlockPos pos, BlockState state, int extra) {
        if (!state.isRandomlyTicking()) {
            return;
        }
        if (!CyteNexConfig.TIME_SHIFT_RANDOM_TICK_BLOCKS.get()) {
            return;
        }
        // Each extra tick gives a 1 in RANDOM_TICK_DENOMINATOR chance, so 2730 extra ticks average
        // 2 random ticks.
        for (int i = 0; i < extra; i++) {
            if (level.getRandom().nextInt(RANDOM_TICK_DENOMINATOR) == 0) {
                try {
                    state.randomTick(level, pos, level.getRandom());
                } catch (RuntimeException | StackOverflowError failure) {
                    reportFailure(level, pos, null, failure);
                    return;
                }
            }
        }
    }

    private static void reportFailure(ServerLevel level, BlockPos pos,
            @Nullable BlockEntity blockEntity, Throwable failure) {
        long now = level.getGameTime();
        // Skips the log only when the same position failed within the last 200 game ticks; another
        // position always logs, and the first failure logs because the stored position starts
        // null.
        if (now - lastFailureReportGameTime < 200L && pos.equals(lastFailureReportPos)) {
            return;
        }
        lastFailureReportGameTime = now;
        // Stored immutable because the caller's pos may be a mutable position that later moves.
        lastFailureReportPos = pos.immutable();
        CyteNexMod.LOG.error(
                "[TimeShift] Disabled extra ticks for {} at {} after a failure; the block keeps its normal tick",
                blockEntity == null ? level.getBlockState(pos) : blockEntity.getType(),
                pos,
                failure);
    }
}
