/*
 * Carries the tool locator's ore filter state: the held item id, four flags, and a list of at most
 * 512 ore ids. Fields go over the wire in declaration order, and the ore list is prefixed by its
 * length.
 */
package com.cytenex.cytenex.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ToolLocatorFilterSync(
        ResourceLocation heldItem,
        boolean ready,
        boolean filtering,
        boolean reset,
        boolean complete,
        List<ResourceLocation> ores
) implements CustomPacketPayload {
    public static final Type<ToolLocatorFilterSync> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cytenex", "tool_locator_filter"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToolLocatorFilterSync> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> {
                buffer.writeResourceLocation(payload.heldItem);
                buffer.writeBoolean(payload.ready);
                buffer.writeBoolean(payload.filtering);
                buffer.writeBoolean(payload.reset);
                buffer.writeBoolean(payload.complete);
                buffer.writeVarInt(payload.ores.size());
                for (ResourceLocation ore : payload.ores) buffer.writeResourceLocation(ore);
            }, buffer -> {
                ResourceLocation heldItem = buffer.readResourceLocation();
                boolean ready = buffer.readBoolean();
                boolean filtering = buffer.readBoolean();
                boolean reset = buffer.readBoolean();
                boolean complete = buffer.readBoolean();
                int count = buffer.readVarInt();
                // The length is checked before the list is allocated, so a negative or oversized
                // count fails before any ids are read.
                if (count < 0 || count > 512) throw new IllegalArgumentException("ore filter size");
                List<ResourceLocation> ores = new ArrayList<>(count);
                for (int i = 0; i < count; i++) ores.add(buffer.readResourceLocation());
                return new ToolLocatorFilterSync(
                        heldItem, ready, filtering, reset, complete, ores);
            });

    /**
     * Locally built payloads get the same 512 limit, so the encoder never writes a list that the
     * decoder would reject. The list is copied so later edits to the caller's list do not change
     * the payload, and List.copyOf also rejects null ids.
     */
    public ToolLocatorFilterSync {
        if (ores.size() > 512) throw new IllegalArgumentException("ore filter size");
        ores = List.copyOf(ores);
    }

    @Override
    public Type<ToolLocatorFilterSync> type() {
        return TYPE;
    }
}
