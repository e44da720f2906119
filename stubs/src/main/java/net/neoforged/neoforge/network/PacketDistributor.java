/*
 * Stand-in for NeoForge's PacketDistributor: sends payloads between the server and the stand-in
 * host's one client. A payload for a player reaches the client when it plays as that player.
 */
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = Minecraft.getInstance().connectedPlayer();
        if (sender == null) throw new IllegalStateException("The client is not connected to a server");
        // The server's handler runs before this call returns, unlike NeoForge, where the payload
        // is queued on the connection.
        NetworkRegistry.deliver(payload, false, sender, sender.server.registryAccess());
        for (CustomPacketPayload more : payloads) NetworkRegistry.deliver(more, false, sender, sender.server.registryAccess());
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft client = Minecraft.getInstance();
        // The payload is dropped unless the client plays as this player, unlike NeoForge, which
        // sends it to any player's connection.
        if (client.connectedPlayer() != player || client.player == null) return;
        NetworkRegistry.deliver(payload, true, client.player, player.server.registryAccess());
        for (CustomPacketPayload more : payloads) NetworkRegistry.deliver(more, true, client.player, player.server.registryAccess());
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : level.players()) sendToPlayer(player, payload, payloads);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) sendToPlayer(player, payload, payloads);
    }

    private PacketDistributor() {
    }
}
