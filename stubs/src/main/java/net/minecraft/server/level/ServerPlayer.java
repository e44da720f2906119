/*
 * Stand-in for Minecraft's ServerPlayer: a player connected to the server. What is sent to it
 * reaches the one client of the stand-in host when that client plays as this player. It keeps
 * its advancements, and it ticks with its level.
 */
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    /** Set when the player joins. */
    public ServerGamePacketListenerImpl connection;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id, String name) {
        super(level, id, name);
        this.server = server;
    }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override public MinecraftServer getServer() { return server; }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        server.getPlayerList().deliverMessage(this, message, actionBar);
    }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
}
