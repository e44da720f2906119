/*
 * Stand-in for Minecraft's ServerLevel: a dimension of the running server, with its saved data,
 * ticked by the server.
 */
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.storage().dataFiles(dimension), server.registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public ServerLevel getLevel() { return this; }

    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(player -> player.level() == this).toList();
    }

    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** One game tick: time moves on, players and entities tick, then block entities. */
    /** One game tick: time moves on, players, then other entities tick, then block entities. */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (ServerPlayer player : players()) player.tick();
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) entities.remove(entity);
            else entity.tick();
        }
        tickBlockEntities();
    }

    /** Writes the level's dirty saved data and its loaded chunks to the world's storage. */
    public void save() {
        dataStorage.save();
        for (var chunk : getChunkSource().loadedChunks())
            server.storage().chunks(dimension()).put(chunk.getPos().toLong(), chunk.save(registryAccess()));
    }
}
