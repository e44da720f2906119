/*
 * Stand-in for Minecraft's LevelChunkSection: the 16x16x16 block states of one section.
 */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private int nonEmpty;

    public LevelChunkSection() {
        java.util.Arrays.fill(states, Blocks.AIR.defaultBlockState());
    }

    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | x & 15; }

    public BlockState getBlockState(int x, int y, int z) { return states[index(x, y, z)]; }

    /** Stores the state and answers the one it replaced. */
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int index = index(x, y, z);
        BlockState old = states[index];
        if (old.isAir() != state.isAir()) nonEmpty += state.isAir() ? -1 : 1;
        states[index] = state;
        return old;
    }

    public boolean hasOnlyAir() { return nonEmpty == 0; }

    /** Whether any state of this section passes the test. */
    public boolean maybeHas(java.util.function.Predicate<BlockState> test) {
        for (BlockState state : states) if (test.test(state)) return true;
        return false;
    }
}
