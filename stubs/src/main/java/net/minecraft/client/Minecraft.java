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
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public final Gui gui = new Gui();
    /** What the player looks at; the stand-in aims when a key is pressed. */
    public HitResult hitResult;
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

    /**
     * The pick-block key: the client aims (at blocks; stand-in entities have no shape), then posts
     * the key event. Unless a mod cancels it vanilla picking would follow, which the stand-in leaves out.
     */
    public void pickBlock() {
        if (player == null) return;
        hitResult = player.pick(player.blockInteractionRange(), 1.0F, false);
        NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(2));
    }

    /** A chat line or an action-bar message from the server, shown when it is for this client's player. */
    public void receiveMessage(ServerPlayer target, Component message, boolean actionBar) {
        if (target != connection) return;
        if (actionBar) gui.setOverlayMessage(message, false);
        else gui.getChat().addMessage(message);
    }
}
