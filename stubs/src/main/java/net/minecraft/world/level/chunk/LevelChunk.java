/*
 * Stand-in for Minecraft's LevelChunk: a loaded 16-wide column of sections with its block
 * entities. Changing a block here replaces, creates and removes block entities as the game does.
 */
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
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

    public java.util.Set<BlockPos> getBlockEntitiesPos() { return blockEntities.keySet(); }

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
        // Unlike the game, which returns null here if onRemove has already replaced the block at
        // pos, this stub goes on to create or update the block entity and run onPlace for the new
        // state.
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

    /** The chunk as the world's save keeps it: each block that is not air, by block and state, and each block entity's data. */
    public CompoundTag save(HolderLookup.Provider registries) {
        // This stub writes its own list with one entry per non-air block, not the game's paletted
        // section format.
        ListTag blocks = new ListTag();
        for (int index = 0; index < sections.length; index++) {
            if (sections[index].hasOnlyAir()) continue;
            for (int i = 0; i < 4096; i++) {
                BlockPos at = new BlockPos(pos.getMinBlockX() + (i & 15), getSectionYFromSectionIndex(index) * 16 + (i >> 8), pos.getMinBlockZ() + (i >> 4 & 15));
                BlockState state = getBlockState(at);
                if (state.isAir()) continue;
                CompoundTag block = new CompoundTag();
                block.putLong("Pos", at.asLong());
                block.putString("Block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
                block.putInt("State", state.getBlock().getStateDefinition().getPossibleStates().indexOf(state));
                blocks.add(block);
            }
        }
        ListTag entities = new ListTag();
        for (BlockEntity entity : blockEntities.values()) entities.add(entity.saveWithFullMetadata(registries));
        CompoundTag tag = new CompoundTag();
        tag.put("Blocks", blocks);
        tag.put("BlockEntities", entities);
        return tag;
    }

    /** Puts back what save wrote, without the hooks that placing a block runs. */
    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag blocks = tag.getList("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i);
            BlockPos at = BlockPos.of(block.getLong("Pos"));
            BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block.getString("Block")))
                    .getStateDefinition().getPossibleStates().get(block.getInt("State"));
            sections[getSectionIndex(at.getY())].setBlockState(at.getX(), at.getY(), at.getZ(), state);
        }
        ListTag entities = tag.getList("BlockEntities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag data = entities.getCompound(i);
            BlockPos at = new BlockPos(data.getInt("x"), data.getInt("y"), data.getInt("z"));
            BlockEntity entity = BlockEntity.loadStatic(at, getBlockState(at), data, registries);
            if (entity != null) setBlockEntity(entity);
        }
    }
}
