/*
 * Stand-in for Minecraft's ClientLevel: the client's view of a server level. The stand-in client
 * sees the blocks, block entities and entities of the server level it mirrors; a block entity whose block
 * ticks it on the client ticks a client copy of its own, made from its update tag.
 */
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel mirrored;
    private Map<BlockPos, BlockEntity> ticking = new HashMap<>();

    public ClientLevel(ServerLevel mirrored) {
        super(mirrored.dimension(), true);
        this.mirrored = mirrored;
    }

    @Override public RegistryAccess registryAccess() { return mirrored.registryAccess(); }

    @Override public List<? extends Player> players() {
        Minecraft client = Minecraft.getInstance();
        return client.player == null ? List.of() : List.of(client.player);
    }

    /** The client knows the recipes the server sent; the stand-in client reads the server's. */
    @Override public RecipeManager getRecipeManager() { return mirrored.getRecipeManager(); }

    @Override public long getGameTime() { return mirrored.getGameTime(); }

    @Override public BlockState getBlockState(BlockPos pos) { return mirrored.getBlockState(pos); }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return mirrored.getBlockEntity(pos); }

    @Override public List<Entity> getAllEntities() { return mirrored.getAllEntities(); }

    @Override public boolean hasChunkAt(BlockPos pos) { return mirrored.hasChunkAt(pos); }

    @SuppressWarnings("unchecked")
    @Override public void tickBlockEntities() {
        Map<BlockPos, BlockEntity> seen = new HashMap<>();
        for (var chunk : mirrored.getChunkSource().loadedChunks())
            for (BlockEntity served : List.copyOf(chunk.getBlockEntities().values())) {
                BlockPos pos = served.getBlockPos();
                BlockState state = getBlockState(pos);
                BlockEntityTicker<BlockEntity> ticker = state.getTicker(this, (BlockEntityType<BlockEntity>) served.getType());
                if (ticker == null) continue;
                BlockEntity own = ticking.get(pos);
                if (own == null || own.getType() != served.getType()) {
                    own = served.getType().create(pos, state);
                    own.setLevel(this);
                    own.loadWithComponents(served.getUpdateTag(registryAccess()), registryAccess());
                }
                own.setBlockState(state);
                seen.put(pos, own);
                ticker.tick(this, pos, state, own);
            }
        ticking = seen;
    }
}
