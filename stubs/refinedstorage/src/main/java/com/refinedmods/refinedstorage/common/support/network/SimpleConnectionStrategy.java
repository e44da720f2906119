/*
 * Stand-in for Refined Storage's SimpleConnectionStrategy: a container connects to the six blocks around its origin.
 */
package com.refinedmods.refinedstorage.common.support.network;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record SimpleConnectionStrategy(BlockPos origin) {
    public List<BlockPos> connections() { return Arrays.stream(Direction.values()).map(origin::relative).toList(); }
}
