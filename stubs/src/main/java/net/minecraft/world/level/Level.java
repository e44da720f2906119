/*
 * Stand-in for Minecraft's Level: the blocks, block entities and entities of one dimension, with
 * the block entity tickers it runs each tick. Shared by the server's and the client's levels.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    public final boolean isClientSide;
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();
    private final List<TickingBlockEntity> pendingTickers = new ArrayList<>();
    private boolean tickingBlockEntities;
    protected final List<Entity> entities = new ArrayList<>();
    public final RandomSource random = RandomSource.create();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.isClientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return clientSide; }

    public abstract RegistryAccess registryAccess();

    public MinecraftServer getServer() { return null; }

    public abstract List<? extends Player> players();

    public abstract RecipeManager getRecipeManager();

    public long getGameTime() { return gameTime; }

    public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.of(); }

    public RandomSource getRandom() { return random; }

    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    public int getSectionsCount() { return (getMaxBuildHeight() - getMinBuildHeight()) >> 4; }

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    public ChunkSource getChunkSource() { return chunkSource; }

    public LevelChunk getChunk(int x, int z) { return chunkSource.getChunk(x, z, true); }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public boolean hasChunk(int x, int z) { return chunkSource.hasChunk(x, z); }

    public boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunkAt(pos); }

    /** Called when a chunk is loaded into this level; the mods hear of it. */
    public void onChunkLoaded(LevelChunk chunk) {
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
    }

    /** Called when a chunk is unloaded; its block entities stop ticking, then the mods hear of it. */
    public void onChunkUnloaded(LevelChunk chunk) {
        chunk.getBlockEntities().values().forEach(BlockEntity::setRemoved);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
    }

    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getChunkAt(pos).setBlockState(pos, state, false);
        if (old == null) return false;
        blockChanged(pos, old, state);
        return true;
    }

    /** Called after a block changed, for the level's own bookkeeping. */
    protected void blockChanged(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    /** Breaks the block, dropping what it drops when asked; answers whether a block was removed. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        return getChunkAt(pos).getBlockEntity(pos);
    }

    public void setBlockEntity(BlockEntity entity) {
        if (!isOutsideBuildHeight(entity.getBlockPos())) getChunkAt(entity.getBlockPos()).setBlockEntity(entity);
    }

    public void removeBlockEntity(BlockPos pos) {
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).removeBlockEntity(pos);
    }

    /** A block entity's data changed; the server saves its chunk. */
    public void blockEntityChanged(BlockPos pos) {
    }

    /** Registers the block's ticker for a block entity that was just added to a chunk. */
    public void addBlockEntityTicker(BlockEntity entity) {
        TickingBlockEntity ticking = new TickingBlockEntity(entity);
        if (tickingBlockEntities) pendingTickers.add(ticking);
        else blockEntityTickers.add(ticking);
    }

    /** Runs every loaded block entity's ticker once. */
    protected void tickBlockEntities() {
        tickingBlockEntities = true;
        Iterator<TickingBlockEntity> tickers = blockEntityTickers.iterator();
        while (tickers.hasNext()) {
            TickingBlockEntity ticking = tickers.next();
            if (ticking.entity.isRemoved() || getBlockEntity(ticking.entity.getBlockPos()) != ticking.entity) tickers.remove();
            else ticking.tick();
        }
        tickingBlockEntities = false;
        blockEntityTickers.addAll(pendingTickers);
        pendingTickers.clear();
    }

    /** Whether a block next to the position powers it. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction side : Direction.values()) if (getBlockState(pos.relative(side)).isSignalSource()) return true;
        return false;
    }

    /** The capability the block at the position offers for the context, or null. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return RegisterCapabilitiesEvent.query(capability, this, pos, context);
    }

    /** Capabilities are looked up anew on each call, so there is no cache to drop. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id) return entity;
        for (Player player : players()) if (player.getId() == id) return player;
        return null;
    }

    /** A block entity with the ticker its block gave it for its type, asked again when the state changes. */
    private final class TickingBlockEntity {
        private final BlockEntity entity;
        private BlockState state;
        private BlockEntityTicker<BlockEntity> ticker;

        private TickingBlockEntity(BlockEntity entity) { this.entity = entity; }

        @SuppressWarnings("unchecked")
        void tick() {
            BlockState current = getBlockState(entity.getBlockPos());
            if (current != state) {
                state = current;
                ticker = state.getTicker(Level.this, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) entity.getType());
            }
            if (ticker != null) ticker.tick(Level.this, entity.getBlockPos(), state, entity);
        }
    }
}
