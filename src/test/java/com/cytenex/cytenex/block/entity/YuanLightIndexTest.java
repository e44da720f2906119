/*
 * Checks that an Immortal Yuan Light blocks natural monster spawns only inside its own chunk. A
 * zombie is refused at x = 15 in chunk 0 but allowed at x = 16 in chunk 1, while a pig is still
 * allowed at x = 15.
 */
package com.cytenex.cytenex.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;

import org.junit.jupiter.api.Test;

class YuanLightIndexTest {
    private static boolean spawns(ServerLevel level, EntityType<?> type, int x) {
        // Runs the natural spawn placement rules for the type at (x, 70, 0), using the level's own
        // random.
        return SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, new BlockPos(x, 70, 0), level.random);
    }

    @Test
    void aYuanLightStopsMonsterSpawnsInItsChunkAlone() {
        var server = TestHost.server();
        ServerLevel level = server.overworld();
        level.setBlockAndUpdate(new BlockPos(4, 64, 4), ModBlocks.IMMORTAL_YUAN_LIGHT.get().defaultBlockState());
        // Loads chunk (1, 0) so the check at x = 16 has a chunk to look at.
        level.getChunk(1, 0);
        assertEquals(false, spawns(level, EntityType.ZOMBIE, 15));
        assertEquals(true, spawns(level, EntityType.ZOMBIE, 16));
        assertEquals(true, spawns(level, EntityType.PIG, 15));
        server.stopServer();
    }
}
