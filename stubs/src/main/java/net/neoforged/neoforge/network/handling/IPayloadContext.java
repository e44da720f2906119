/*
 * Stand-in for NeoForge's IPayloadContext: who sent a payload, and the thread to handle it on.
 */
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.minecraft.server.level.ServerPlayer;

public interface IPayloadContext {
    /** The server player on the server side; the client's own player on the client side. */
    Player player();

    /** Runs the work on the game thread; the stand-in host has one thread, so at once. */
    default CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }

    /** Sends a payload back the way this one came. */
    default void reply(CustomPacketPayload payload) {
        if (player() instanceof ServerPlayer serverPlayer) PacketDistributor.sendToPlayer(serverPlayer, payload);
        else PacketDistributor.sendToServer(payload);
    }
}
