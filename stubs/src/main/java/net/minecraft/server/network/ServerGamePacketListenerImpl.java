/*
 * Stand-in for Minecraft's ServerGamePacketListenerImpl: a joined player's connection.
 */
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Sends a vanilla packet; the stand-in client shares the server player's inventory, so what they carry is there. */
    public void send(Packet<?> packet) {
    }
}
