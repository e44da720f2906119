/*
 * Stand-in for Minecraft's client: the one client of the stand-in host, in the same JVM as the
 * server. It plays as the player who last joined, in that player's level.
 */
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public final Gui gui = new Gui();
    private ServerPlayer connection;

    public static Minecraft getInstance() { return INSTANCE; }

    /** The server player this client plays as, or null when it is not connected. */
    public ServerPlayer connectedPlayer() { return connection; }

    /** Connects as the player: the client's level and player mirror the server's. */
    public void join(ServerPlayer serverPlayer) {
        connection = serverPlayer;
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer);
    }

    public void leave(ServerPlayer serverPlayer) {
        if (connection != serverPlayer) return;
        connection = null;
        level = null;
        player = null;
    }

    /** A chat line or an action-bar message from the server, shown when it is for this client's player. */
    public void receiveMessage(ServerPlayer target, Component message, boolean actionBar) {
        if (target != connection) return;
        if (actionBar) gui.setOverlayMessage(message, false);
        else gui.getChat().addMessage(message);
    }
}
