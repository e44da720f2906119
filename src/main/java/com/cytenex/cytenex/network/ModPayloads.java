/*
 * Declares the mod's network payloads as records, each with its own type id and stream codec, and
 * wires them to handlers in register. Server-to-client payloads feed client caches for the tool
 * locator, the player stage, Time Shift records and compressor recipes; client-to-server payloads
 * carry a pick request and a tier change, and their handlers cast the sender to ServerPlayer. Each
 * codec's reader must take fields in the same order and width as its writer.
 */
package com.cytenex.cytenex.network;

import com.cytenex.cytenex.client.TimeShiftClientCache;
import com.cytenex.cytenex.client.render.ToolLocatorClient;
import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;

import com.cytenex.cytenex.player.CyteNexPlayerData;
import com.cytenex.cytenex.timeshift.TimeShiftService;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModPayloads {
    /** Registers every payload the mod sends, with the handler of the side that receives it. */
    public static void register(RegisterPayloadHandlersEvent event) {
        // This version string is compared between client and server during network negotiation for
        // all payloads below.
        PayloadRegistrar registrar = event.registrar("1");
        // The two tool locator payloads hand their data straight to ToolLocatorClient without
        // enqueueWork, unlike the handlers below.
        registrar.playToClient(ToolLocatorSync.TYPE, ToolLocatorSync.STREAM_CODEC,
                (payload, context) -> ToolLocatorClient.install(payload));
        registrar.playToClient(ToolLocatorFilterSync.TYPE, ToolLocatorFilterSync.STREAM_CODEC,
                (payload, context) -> ToolLocatorClient.installFilter(payload));
        // Only a server-bound payload arrives here, so the context player is the sending
        // ServerPlayer.
        registrar.playToServer(PickXianqiaoItem.TYPE, PickXianqiaoItem.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> XianqiaoPickTarget.handle((ServerPlayer) context.player(), payload)));
        registrar.playToClient(PlayerStageSync.TYPE, PlayerStageSync.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> CyteNexPlayerData.get(context.player()).setStage(payload.stage())));
        // Records are stored under the dimension the receiving player is in when the work runs.
        registrar.playToClient(TimeShiftSync.TYPE, TimeShiftSync.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> TimeShiftClientCache.install(context.player().level().dimension(), payload)));
        // The delta comes straight from the client; TimeShiftService.adjustTier decides what it
        // changes.
        registrar.playToServer(AdjustTimeShiftTier.TYPE, AdjustTimeShiftTier.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> TimeShiftService.adjustTier((ServerPlayer) context.player(), payload.delta())));
        registrar.playToClient(SpiritCompressorSync.TYPE, SpiritCompressorSync.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> SpiritCompressorRecipes.installClient(payload.entries())));
    }

    /** Client to server: pick from Xianqiao storage; entityId -1 picks the block at the packed pos. */
    public record PickXianqiaoItem(int entityId, long pos) implements CustomPacketPayload {
        public static final Type<PickXianqiaoItem> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("cytenex", "pick_xianqiao_item"));
        /**
         * Wire layout: a 4-byte int then an 8-byte long, 12 bytes in all; the fixed width makes -1
         * cost the same as any other id.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, PickXianqiaoItem> STREAM_CODEC =
                StreamCodec.of((buffer, payload) -> buffer.writeInt(payload.entityId).writeLong(payload.pos),
                        buffer -> new PickXianqiaoItem(buffer.readInt(), buffer.readLong()));

        @Override
        public Type<PickXianqiaoItem> type() {
            return TYPE;
        }
    }

    /** Server to client: the player's stage. */
    public record PlayerStageSync(int stage) implements CustomPacketPayload {
        public static final Type<PlayerStageSync> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("cytenex", "player_stage"));
        /**
         * A VarInt stage takes one byte for 0 to 127 and two for 128 to 16383.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, PlayerStageSync> STREAM_CODEC =
                StreamCodec.of((buffer, payload) -> buffer.writeVarInt(payload.stage),
                        buffer -> new PlayerStageSync(buffer.readVarInt()));

        @Override
        public Type<PlayerStageSync> type() {
            return TYPE;
        }
    }

    /** Server to client: every Time Shift record of the receiving player's level. */
    public record TimeShiftSync(List<TimeShiftSyncEntry> entries) implements CustomPacketPayload {
        public static final Type<TimeShiftSync> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("cytenex", "time_shift_sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, TimeShiftSync> STREAM_CODEC = StreamCodec.of(
                (buffer, payload) -> {
                    // The count goes first so the reader knows how many entries follow.
                    buffer.writeVarInt(payload.entries.size());
                    // Per entry: 8-byte pos, VarInt tier, 1-byte flag, 8-byte end time; an entry
                    // with tier 3 takes 8 + 1 + 1 + 8 = 18 bytes.
                    for (TimeShiftSyncEntry e : payload.entries)
                        buffer.writeLong(e.pos).writeVarInt(e.tier).writeBoolean(e.boosted).writeLong(e.boostEndEpochMillis);
                },
                buffer -> {
                    List<TimeShiftSyncEntry> entries = new ArrayList<>();
                    // Counts down from the size read; a count of 0 yields an empty list.
                    for (int i = buffer.readVarInt(); i > 0; i--)
                        entries.add(new TimeShiftSyncEntry(buffer.readLong(), buffer.readVarInt(), buffer.readBoolean(), buffer.readLong()));
                    return new TimeShiftSync(entries);
                });

        @Override
        public Type<TimeShiftSync> type() {
            return TYPE;
        }
    }

    /** One record: the packed position, the tier and the boost. */
    public record TimeShiftSyncEntry(long pos, int tier, boolean boosted, long boostEndEpochMillis) {
    }

    /** Client to server: the mouse wheel turned while the player sneaks with a Time Shift Staff. */
    public record AdjustTimeShiftTier(int delta) implements CustomPacketPayload {
        public static final Type<AdjustTimeShiftTier> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("cytenex", "adjust_time_shift_tier"));
        /**
         * A VarInt stores a negative delta in five bytes, so a wheel step of -1 costs 5 bytes
         * while +1 costs 1.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AdjustTimeShiftTier> STREAM_CODEC =
                StreamCodec.of((buffer, payload) -> buffer.writeVarInt(payload.delta),
                        buffer -> new AdjustTimeShiftTier(buffer.readVarInt()));

        @Override
        public Type<AdjustTimeShiftTier> type() {
            return TYPE;
        }
    }

    /**
     * Only static members; never instantiated.
     */
    private ModPayloads() {
    }
}
