/*
 * Registers a test mod with one block that has random ticks enabled but no block entity, and
 * counts every random tick it receives in a static counter. The block goes through a deferred
 * register that is attached to the mod's event bus in the constructor. Tests read randomTicks
 * before and after ticking to see whether any extra ticks were given.
 */
package com.cytenex.cytenex.timeshift;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Another mod whose block has no block entity and counts its random ticks; its data puts it in the c: deny tag. */
@Mod("cytenex_time_test")
public final class RandomTickTestMod {
    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "cytenex_time_test");
    /**
     * The counter is static and never reset, so tests compare it with a value read beforehand
     * rather than with zero.
     */
    static int randomTicks;
    static final DeferredHolder<Block, Block> DENIED = BLOCKS.register("denied", () -> new Block(BlockBehaviour.Properties.of().randomTicks()) {
        @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { randomTicks++; }
    });

    public RandomTickTestMod(IEventBus bus) {
        // Attaching the register to the mod bus is what lets DENIED resolve once registration
        // runs.
        BLOCKS.register(bus);
    }
}
