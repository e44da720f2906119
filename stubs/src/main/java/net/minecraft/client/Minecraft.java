/*
 * Stand-in for Minecraft's client: the one client of the stand-in host, in the same JVM as the
 * server. It plays as the player who last joined, in that player's level.
 */
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public final Gui gui = new Gui();
    private ServerPlayer connection;
    private RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() { return INSTANCE; }

    /** The server player this client plays as, or null when it is not connected. */
    public ServerPlayer connectedPlayer() { return connection; }

    /** Connects as the player: the client's level and player mirror the server's. */
    public void join(ServerPlayer serverPlayer) {
        connection = serverPlayer;
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer);
    }

    /** The buffers of the frame drawn last. */
    public RenderBuffers renderBuffers() { return renderBuffers; }

    /**
     * One client tick, then one frame: with a level, each stage of drawing it is posted, seen from
     * the player, into fresh buffers that record what was drawn.
     */
    public void runTick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        renderBuffers = new RenderBuffers();
        if (level == null || player == null) return;
        Camera camera = new Camera(player.position());
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, camera));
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
