/*
 * Checks the fluid handler the Xianqiao interface block exposes on its top face. The test places
 * the block on a TestHost server and then works only through the IFluidHandler it gets back. It
 * checks that a simulated fill stores nothing, that a large fill spreads over more than one
 * buffer, that a second fluid takes its own buffer, and that a drain returns a single fluid.
 */
package com.cytenex.cytenex.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

class XianqiaoInterfaceFluidInventoryTest {
    @Test
    void theInterfaceFillsItsBuffersToTheLimitAndDrainsOneFluidAtATime() {
        MinecraftServer server = TestHost.server();
        BlockPos pos = new BlockPos(0, 64, 0);
        server.overworld().setBlockAndUpdate(pos, ModBlocks.XIANQIAO_INTERFACE.get().defaultBlockState());
        IFluidHandler fluids = server.overworld().getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);

        // SIMULATE reports the full 20,000 as accepted, yet tank 0 must still be empty afterwards.
        assertEquals(20_000, fluids.fill(new FluidStack(Fluids.WATER, 20_000), FluidAction.SIMULATE));
        assertTrue(fluids.getFluidInTank(0).isEmpty());
        assertEquals(20_000, fluids.fill(new FluidStack(Fluids.WATER, 20_000), FluidAction.EXECUTE));
        assertEquals(1_000, fluids.fill(new FluidStack(Fluids.LAVA, 1_000), FluidAction.EXECUTE));
        // Water tops up its second buffer before taking an empty one.
        assertEquals(1_000, fluids.fill(new FluidStack(Fluids.WATER, 1_000), FluidAction.EXECUTE));
        // Water now totals 21,000: 16,000 in buffer 0 and 5,000 in buffer 1. So the first 20,000
        // split into 16,000 plus 4,000, and the later 1,000 joined the 4,000 rather than a fresh
        // buffer, leaving lava alone in buffer 2.
        assertEquals(16_000, fluids.getFluidInTank(0).getAmount());
        assertEquals(5_000, fluids.getFluidInTank(1).getAmount());
        assertTrue(fluids.getFluidInTank(2).is(Fluids.LAVA));
        // Index 9 lies past the buffers and must report capacity 0 without throwing.
        assertEquals(0, fluids.getTankCapacity(9));

        // Asking for 30,000 with no fluid named returns only water, 16,000 + 5,000 = 21,000, and
        // leaves the lava in place.
        FluidStack drained = fluids.drain(30_000, FluidAction.EXECUTE);
        assertTrue(drained.is(Fluids.WATER));
        assertEquals(21_000, drained.getAmount());
        // Draining by stack finds the lava buffer by its fluid; 1,000 less 500 leaves 500 in tank
        // 2.
        assertEquals(500, fluids.drain(new FluidStack(Fluids.LAVA, 500), FluidAction.EXECUTE).getAmount());
        assertEquals(500, fluids.getFluidInTank(2).getAmount());
        server.stopServer();
    }
}
