package com.cytenex.cytenex.api.storage;

import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Public access to a player's Xianqiao storage for other code and mods. */
public final class PersonalStorageApi {
    private PersonalStorageApi() {
    }

    /** The owner's Xianqiao storage, online or not; null without a server or an owner. */
    @Nullable
    public static PersonalStorageNetwork.Endpoint resolveXianqiao(@Nullable MinecraftServer server,
            @Nullable UUID owner) {
        return PersonalStorageNetwork.resolveXianqiao(server, owner, () -> { });
    }
}
