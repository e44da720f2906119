/*
 * Stand-in for Minecraft's SpawnPlacements: whether a kind of mob may spawn at a position; the
 * stand-in has no rules of its own and asks NeoForge's SpawnPlacementCheck.
 */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

public final class SpawnPlacements {
    public static boolean checkSpawnRules(EntityType<?> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(type, level, pos)).getPlacementCheckResult();
    }
}
