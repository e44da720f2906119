package com.cytenex.cytenex.network;

import com.cytenex.cytenex.client.render.ToolLocatorClient;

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
    }

    private ModPayloads() {
    }
}
