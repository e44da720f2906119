/*
 * Builds a formed miniature immortal ruin around the origin, then watches the particles the client
 * engine gains over 200 ticks. Every new particle must have the SPIRIT kind's colour and zero
 * gravity. After the block above the ruin's centre is removed, the next 200 ticks must add none.
 * particlesOver records the particle count before ticking and returns the part of the list added
 * after it.
 */
package com.cytenex.cytenex.client.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.compressor.RuinMachineKind;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SpiritCompressorParticlesTest {
    private static List<Particle> particlesOver(MinecraftServer server, int ticks) {
        // Relies on the engine only appending during the ticks; the sublist from the old size to
        // the end is then exactly what was added.
        int before = Minecraft.getInstance().particleEngine.particles().size();
        TestHost.tick(server, ticks);
        List<Particle> all = Minecraft.getInstance().particleEngine.particles();
        return all.subList(before, all.size());
    }

    @Test
    void aFormedRuinGivesOffParticlesOnTheClientInItsKindsColourWithoutGravity() {
        MinecraftServer server = TestHost.server();
        TestHost.join(server, "watcher");
        // Fills a 3x3x3 pattern from y 63 to 65. The middle layer has the ruin at the centre, air
        // at its four edge neighbours and chains at the corners. The miner sits below the centre
        // and the treasure basin above it. The top and bottom layers have chains on their edges
        // and world barriers at their corners.
        for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) for (int x = -1; x <= 1; x++) {
            boolean centre = x == 0 && z == 0, edge = x == 0 || z == 0;
            Block block = y == 0 ? (centre ? ModBlocks.MINIATURE_IMMORTAL_RUIN.get() : edge ? Blocks.AIR : Blocks.CHAIN)
                    : centre ? (y < 0 ? ModBlocks.WORLD_SHARD_MINER.get() : ModBlocks.TREASURE_BASIN.get()) : edge ? Blocks.CHAIN : ModBlocks.WORLD_BARRIER.get();
            server.overworld().setBlockAndUpdate(new BlockPos(x, 64 + y, z), block.defaultBlockState());
        }
        List<Particle> particles = particlesOver(server, 200);
        assertFalse(particles.isEmpty());
        var colour = RuinMachineKind.SPIRIT.particleColour();
        for (Particle particle : particles) {
            assertArrayEquals(new float[] {colour.red(), colour.green(), colour.blue()}, particle.colour());
            assertEquals(0, particle.gravity());
        }
        // (0, 65, 0) holds the treasure basin; turning it to air breaks the pattern, so no further
        // particles are expected.
        server.overworld().setBlockAndUpdate(new BlockPos(0, 65, 0), Blocks.AIR.defaultBlockState());
        assertEquals(List.of(), particlesOver(server, 200));
        server.stopServer();
    }
}
