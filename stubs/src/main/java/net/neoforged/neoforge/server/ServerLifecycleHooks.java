/*
 * Stand-in for NeoForge's ServerLifecycleHooks: the server that is running now.
 */
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    public static MinecraftServer getCurrentServer() { return current; }

    public static void setCurrentServer(MinecraftServer server) { current = server; }

    private ServerLifecycleHooks() {
    }
}
