/*
 * Checks that SimulatedMachineApi stores a crop by seed and raises the crop generation once for
 * each accepted registration. A registration naming an unknown substrate must be refused whole,
 * leaving both the catalog and the generation unchanged.
 */
package com.cytenex.cytenex.api.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SimulatedMachineApiTest {
    @Test
    void registeredCropsAreFoundAndUnknownSubstratesRefused() {
        // Other tests may already have registered crops, so the generation is read first and later
        // compared relative to it.
        long generation = SimulatedMachineApi.cropGeneration();
        SimulatedMachineApi.registerCrop(Items.COAL, Blocks.IRON_BLOCK.defaultBlockState(), List.of("#minecraft:dirt", "minecraft:stone"));

        assertEquals(Optional.of(Blocks.IRON_BLOCK.defaultBlockState()), SimulatedMachineApi.crop(Items.COAL));
        assertEquals(generation + 1, SimulatedMachineApi.cropGeneration());

        // The valid minecraft:dirt does not save the list; one unknown block id refuses the whole
        // call.
        assertThrows(IllegalArgumentException.class,
                () -> SimulatedMachineApi.registerCrop(Items.RAW_IRON, Blocks.STONE.defaultBlockState(), List.of("minecraft:dirt", "cytenex:no_such_block")));
        assertTrue(SimulatedMachineApi.crop(Items.RAW_IRON).isEmpty());
        assertEquals(generation + 1, SimulatedMachineApi.cropGeneration());
    }
}
