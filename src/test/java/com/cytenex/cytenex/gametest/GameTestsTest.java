package com.cytenex.cytenex.gametest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytenex.cytenex.TestHost;

import java.util.List;

import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class GameTestsTest {
    /** The host's game-test server runs every @GameTest of the mod; none may fail. */
    @Test
    void everyGameTestPasses() {
        MinecraftServer server = TestHost.server();
        try {
            assertEquals(List.of(), GameTestRunner.runAll(server));
        } finally {
            server.stopServer();
        }
    }
}
