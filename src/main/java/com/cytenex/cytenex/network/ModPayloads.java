package com.cytenex.cytenex.network;

import com.cytenex.cytenex.client.render.ToolLocatorClient;

import com.cytenex.cytenex.player.CyteNexPlayerData;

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
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(ToolLocatorSync.TYPE, ToolLocatorSync.STREAM_CODEC,
                (payload, context) -> ToolLocatorClient.install(payload));
        registrar.playToClient(ToolLocatorFilterSync.TYPE, ToolLocatorFilterSync.STREAM_CODEC,
                (payload, context) -> ToolLocatorClient.installFilter(payload));
        registrar.playToServer(PickXianqiaoItem.TYPE, PickXianqiaoItem.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> XianqiaoPickTarget.handle((ServerPlayer) context.player(), payload)));
        registrar.playToClient(PlayerStageSync.TYPE, PlayerStageSync.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> CyteNexPlayerData.get(context.player()).setStage(payload.stage())));
    }

    /** Client to server: pick from Xianqiao storage; entityId -1 picks the block at the packed pos. */
    public record PickXianqiaoItem(int entityId, long pos) implements CustomPacketPayload {
        public static final Type<PickXianqiaoItem> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("cytenex", "pick_xianqiao_item"));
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
        public static final StreamCodec<RegistryFriendlyByteBuf, PlayerStageSync> STREAM_CODEC =
                StreamCodec.of((buffer, payload) -> buffer.writeVarInt(payload.stage),
                        buffer -> new PlayerStageSync(buffer.readVarInt()));

        @Override
        public Type<PlayerStageSync> type() {
            return TYPE;
        }
    }

    private ModPayloads() {
    }
}
