package com.cytenex.cytenex.player;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/** Finds the player behind a stored owner id. */
public final class PersistentPlayerIdentity {
    private PersistentPlayerIdentity() {
    }

    /** The owner when online on this server, otherwise null. */
    @Nullable
    public static ServerPlayer onlinePlayer(MinecraftServer server, UUID owner) {
        return server.getPlayerList().getPlayer(owner);
    }
}
