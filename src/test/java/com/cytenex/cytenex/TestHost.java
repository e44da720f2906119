package com.cytenex.cytenex;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import standin.ModLoader;

/** Starts the mod in the stand-in host the way the game does: loader, server, joining players. */
public final class TestHost {
    /** Loads the mods (once per JVM) and starts a new server on an empty world. */
    public static MinecraftServer server() {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        server.start();
        return server;
    }

    /** A player who joins the server; the stand-in client then plays as them. */
    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), UUID.nameUUIDFromBytes(name.getBytes()), name);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    private TestHost() {
    }
}
