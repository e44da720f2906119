/*
 * Stand-in for Minecraft's ClientLevel: the client's view of a server level. The stand-in client
 * sees the blocks and block entities of the server level it mirrors.
 */
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel mirrored;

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

    @Override public boolean hasChunkAt(BlockPos pos) { return mirrored.hasChunkAt(pos); }
}
