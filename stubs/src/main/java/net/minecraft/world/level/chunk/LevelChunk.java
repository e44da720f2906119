/*
 * Stand-in for Minecraft's LevelChunk: a loaded 16-wide column of sections with its block
 * entities. Changing a block here replaces, creates and removes block entities as the game does.
 */
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.sections = new LevelChunkSection[level.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public Level getLevel() { return level; }

    public ChunkPos getPos() { return pos; }

    public LevelChunkSection[] getSections() { return sections; }

    public int getSectionYFromSectionIndex(int index) { return (level.getMinBuildHeight() >> 4) + index; }

    public int getSectionIndex(int y) { return (y >> 4) - (level.getMinBuildHeight() >> 4); }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    public BlockState getBlockState(BlockPos pos) {
        int index = getSectionIndex(pos.getY());
        if (index < 0 || index >= sections.length) return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        return sections[index].getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    /** Sets the state; answers the old state, or null when nothing changed. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean movedByPiston) {
        int index = getSectionIndex(pos.getY());
        if (index < 0 || index >= sections.length) return null;
        BlockState old = sections[index].setBlockState(pos.getX(), pos.getY(), pos.getZ(), state);
        if (old == state) return null;
        boolean blockChanged = !old.is(state.getBlock());
        if (!level.isClientSide()) old.onRemove(level, pos, state, movedByPiston);
        else if (blockChanged && old.hasBlockEntity()) removeBlockEntity(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing == null || !existing.getType().isValid(state)) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            } else {
                existing.setBlockState(state);
            }
        }
        if (!level.isClientSide()) state.onPlace(level, pos, old, movedByPiston);
        return old;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity entity) {
        BlockPos pos = entity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        entity.setLevel(level);
        entity.clearRemoved();
        BlockEntity old = blockEntities.put(pos, entity);
        if (old != null && old != entity) old.setRemoved();
        level.addBlockEntityTicker(entity);
        entity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }
}
