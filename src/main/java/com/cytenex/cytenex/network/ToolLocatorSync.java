/*
 * Carries tool locator results for one dimension: the scan radius, the mining radius, a reset flag
 * and up to 4096 targets. Each target is a position long plus a 4-bit mask, and ore targets also
 * carry their block id. The wire order differs from the record order, because reset is written
 * between radius and miningRadius. The decoder reads the fields back in that same wire order, and
 * the compact constructors check every bound on both sides.
 */
package com.cytenex.cytenex.network;

import com.cytenex.cytenex.locator.ToolLocatorSettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ToolLocatorSync(
        ResourceLocation dimension,
        int radius,
        int miningRadius,
        boolean reset,
        List<Target> targets
) implements CustomPacketPayload {
    public static final Type<ToolLocatorSync> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cytenex", "tool_locator"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToolLocatorSync> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> {
                        buffer.writeResourceLocation(payload.dimension);
                        buffer.writeVarInt(payload.radius);
                        buffer.writeBoolean(payload.reset);
                        buffer.writeVarInt(payload.miningRadius);
                        buffer.writeVarInt(payload.targets.size());
                        for (Target target : payload.targets) {
                            // The position long is written raw as 8 bytes, and the mask as a
                            // single byte. The ore id follows only when it is present, which the
                            // Target constructor ties to the 8 flag.
                            buffer.writeLong(target.position);
                            buffer.writeByte(target.mask);
                            if (target.oreBlock != null)
                                buffer.writeResourceLocation(target.oreBlock);
                        }
                    },
                    buffer -> {
                        ResourceLocation dimension = buffer.readResourceLocation();
                        int radius = buffer.readVarInt();
                        boolean reset = buffer.readBoolean();
                        int miningRadius = buffer.readVarInt();
                        int count = buffer.readVarInt();
                        // The target count is capped at 4096 before the list is allocated.
                        if (count < 0 || count > 4096)
                            throw new IllegalArgumentException("locator target count");
                        List<Target> targets = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            long position = buffer.readLong();
                            // readUnsignedByte yields 0 to 255, but Target accepts only 0 to 15,
                            // so larger masks fail in its constructor.
                            int mask = buffer.readUnsignedByte();
                            // Bit 8 marks an ore target, which carries its block id.
                            targets.add(new Target(
                                    position,
                                    mask,
                                    (mask & 8) != 0
                                            ? buffer.readResourceLocation() : null));
                        }
                        return new ToolLocatorSync(
                                dimension, radius, miningRadius, reset, targets);
                    });

    /**
     * Both radii must lie between 1 and ToolLocatorSettings.MAX_RADIUS, and locally built payloads
     * get the same 4096-target cap. The list is copied so the payload cannot change afterwards.
     */
    public ToolLocatorSync {
        if (radius < 1 || radius > ToolLocatorSettings.MAX_RADIUS || miningRadius < 1 || miningRadius > ToolLocatorSettings.MAX_RADIUS
                || targets.size() > 4096)
            throw new IllegalArgumentException("locator packet bounds");
        targets = List.copyOf(targets);
    }

    @Override
    public Type<ToolLocatorSync> type() {
        return TYPE;
    }

    /**
     * A mask must lie between 0 and 15, and oreBlock must be non-null exactly when the 8 flag is
     * set. For example, mask 9 (8 plus 1) needs an ore id, while mask 1 must have none.
     */
    public record Target(long position, int mask, ResourceLocation oreBlock) {
        public Target {
            if (mask < 0 || mask > 15
                    || ((mask & 8) != 0) != (oreBlock != null))
                throw new IllegalArgumentException("locator target");
        }
    }
}
