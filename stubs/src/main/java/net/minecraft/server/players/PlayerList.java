/*
 * Stand-in for Minecraft's PlayerList: the players on the server. A player who joins becomes the
 * player of the stand-in host's one client. A player's persistent data is saved with the world
 * when they leave and read back when they join; on respawn only its PlayerPersisted compound is
 * kept.
 */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public int getPlayerCount() { return players.size(); }

    /** The player joins: their saved data is read, the client plays as them, then the mods hear of the login. */
    public void placeNewPlayer(ServerPlayer player) {
        var saved = server.storage().players().get(player.getUUID());
        if (saved != null) player.getPersistentData().merge(saved);
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        Minecraft.getInstance().join(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player)); // the datapacks' data goes to the client
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A new player replaces the dead one, keeping only what NeoForge carries (the PlayerPersisted compound). */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, Entity.RemovalReason reason) {
        players.remove(player);
        ServerPlayer respawned = new ServerPlayer(server, player.serverLevel(), player.getUUID(), player.getScoreboardName());
        Tag persisted = player.getPersistentData().get(Player.PERSISTED_NBT_TAG);
        if (persisted != null) respawned.getPersistentData().put(Player.PERSISTED_NBT_TAG, persisted);
        respawned.connection = new ServerGamePacketListenerImpl(respawned);
        players.add(respawned);
        Minecraft.getInstance().join(respawned);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, keepInventory));
        return respawned;
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        server.storage().players().put(player.getUUID(), player.getPersistentData().copy());
        Minecraft.getInstance().leave(player);
    }

    /** A chat or action-bar message reaches the client when it plays as that player. */
    public void deliverMessage(ServerPlayer player, Component message, boolean actionBar) {
        Minecraft.getInstance().receiveMessage(player, message, actionBar);
    }
}
