/*
 * Stand-in for NeoForge's NetworkRegistry: the payload types every mod registered, and the
 * delivery of a payload to the handler of the side it is sent to. A payload crosses "the wire"
 * through its stream codec, so the handler receives a decoded copy.
 */
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                               IPayloadHandler<T> clientHandler,
                                                               IPayloadHandler<T> serverHandler) {
    }

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> clientHandler, IPayloadHandler<T> serverHandler) {
        if (PAYLOADS.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " is already registered");
        PAYLOADS.put(type.id(), new Registration<>(codec, clientHandler, serverHandler));
    }

    public static boolean isRegistered(ResourceLocation id) { return PAYLOADS.containsKey(id); }

    /** Encodes the payload, decodes it on the receiving side and runs that side's handler with the receiving player. */
    public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver, RegistryAccess registries) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unknown payload " + payload.type().id());
        handle(registration, payload, toClient, receiver, registries);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Registration<T> registration, CustomPacketPayload payload,
                                                               boolean toClient, Player receiver, RegistryAccess registries) {
        IPayloadHandler<T> handler = toClient ? registration.clientHandler : registration.serverHandler;
        if (handler == null)
            throw new IllegalStateException("Payload " + payload.type().id() + " cannot be sent to the " + (toClient ? "client" : "server"));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(registries);
        ((StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec).encode(buffer, (T) payload);
        T received = ((StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec).decode(buffer);
        handler.handle(received, () -> receiver);
    }

    private NetworkRegistry() {
    }
}
