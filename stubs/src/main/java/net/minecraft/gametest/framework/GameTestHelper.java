/*
 * Stand-in for Minecraft's GameTestHelper: what a game test does to its structure, placed with its
 * origin in the level, and how it ends (succeeds, fails, or times out).
 */
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
    private record Scheduled(long tick, Runnable work) {
    }

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<Runnable> conditions = new ArrayList<>();
    private long tick;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() { return level; }

    public BlockPos absolutePos(BlockPos relative) { return origin.offset(relative); }

    public void setBlock(BlockPos relative, BlockState state) { level.setBlock(absolutePos(relative), state, Block.UPDATE_ALL); }

    public void setBlock(BlockPos relative, Block block) { setBlock(relative, block.defaultBlockState()); }

    public void setBlock(int x, int y, int z, BlockState state) { setBlock(new BlockPos(x, y, z), state); }

    public void setBlock(int x, int y, int z, Block block) { setBlock(new BlockPos(x, y, z), block); }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos relative) { return (T) level.getBlockEntity(absolutePos(relative)); }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void assertFalse(boolean condition, String message) { assertTrue(!condition, message); }

    /** Runs the work when the test has run the given number of ticks. */
    public void runAtTickTime(long tickTime, Runnable work) { scheduled.add(new Scheduled(tickTime, work)); }

    /** Succeeds on the first tick at which the check passes without a failed assertion. */
    public void succeedWhen(Runnable check) { conditions.add(check); }

    public void succeed() { succeeded = true; }

    public boolean succeeded() { return succeeded; }

    /** One tick of the test: its scheduled work, then its success conditions. */
    void tick() {
        tick++;
        for (Scheduled work : List.copyOf(scheduled))
            if (work.tick == tick) {
                scheduled.remove(work);
                work.work.run();
            }
        for (Runnable check : List.copyOf(conditions)) {
            try {
                check.run();
                succeed();
            } catch (GameTestAssertException notYet) {
                // Checked again on the next tick.
            }
        }
    }
}
