/*
 * Reports whether a spawn position is suppressed by an immortal yuan light among the block-entity
 * positions of its chunk.
 */
package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public final class YuanLightIndex {
    public static boolean suppresses(ServerLevel level, BlockPos spawnPos) {
        ChunkPos center = new ChunkPos(spawnPos);
        // getChunkNow does not load the chunk, so an unloaded chunk counts as not suppressed.
        LevelChunk chunk = level.getChunkSource().getChunkNow(center.x, center.z);
        if (chunk == null) {
            return false;
        }
        // Only block-entity positions in the same chunk are scanned; lights in neighbouring chunks
        // are never checked.
        for (BlockPos pos : chunk.getBlockEntitiesPos()) {
            if (chunk.getBlockState(pos).is(ModBlocks.IMMORTAL_YUAN_LIGHT.get())) {
                return true;
            }
        }
        return false;
    }

    private YuanLightIndex() {
    }
}
