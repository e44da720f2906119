/*
 * Stand-in for NeoForge's OnDatapackSyncEvent: posted on the game bus when the datapacks' data goes
 * to a player who joins, or to every player after a reload.
 */
package net.neoforged.neoforge.event;

import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final PlayerList playerList;
    private final ServerPlayer player;

    /** player is the one who joins, or null after a reload. */
    public OnDatapackSyncEvent(PlayerList playerList, ServerPlayer player) {
        this.playerList = playerList;
        this.player = player;
    }

    public Stream<ServerPlayer> getRelevantPlayers() { return player != null ? Stream.of(player) : playerList.getPlayers().stream(); }
}
