/*
 * Stand-in for NeoForge's MobSpawnEvent. SpawnPlacementCheck asks whether a kind of mob may spawn
 * at a position; a listener's SUCCEED or FAIL replaces the game's answer (yes, in the stand-in).
 */
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.Event;

public abstract class MobSpawnEvent extends Event {
    public static class SpawnPlacementCheck extends Event {
        private final EntityType<?> entityType;
        private final ServerLevelAccessor level;
        private final BlockPos pos;
        private Result result = Result.DEFAULT;

        public SpawnPlacementCheck(EntityType<?> entityType, ServerLevelAccessor level, BlockPos pos) {
            this.entityType = entityType;
            this.level = level;
            this.pos = pos;
        }

        public EntityType<?> getEntityType() { return entityType; }

        public ServerLevelAccessor getLevel() { return level; }

        public BlockPos getPos() { return pos; }

        public void setResult(Result result) { this.result = result; }

        public boolean getPlacementCheckResult() { return result != Result.FAIL; }

        public enum Result { SUCCEED, DEFAULT, FAIL }
    }
}
