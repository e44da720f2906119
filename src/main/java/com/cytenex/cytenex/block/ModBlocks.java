/*
 * Declares every block of the mod in one deferred register under the "cytenex" namespace; the
 * holders resolve only after CyteNexMod attaches BLOCKS to the mod bus and registration runs. Most
 * blocks use strength 3.5, the source vein 3.0, and the Yuan light is always fully lit.
 */
package com.cytenex.cytenex.block;

import com.cytenex.cytenex.block.custom.ImmortalYuanLightBlock;
import com.cytenex.cytenex.block.custom.MiniatureImmortalRuinBlock;
import com.cytenex.cytenex.block.custom.SourceVeinBlock;
import com.cytenex.cytenex.block.custom.SourceVeinManagerBlock;
import com.cytenex.cytenex.block.custom.WorldShardMinerBlock;
import com.cytenex.cytenex.block.custom.XianqiaoInterfaceBlock;
import com.cytenex.cytenex.block.custom.XianqiaoManagerBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * The namespace literal must equal CyteNexMod.MOD_ID, or these blocks would land under a
     * different id.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "cytenex");

    /**
     * Also one of the ruin shell blocks whose item handler MiniatureImmortalRuinBlockEntity
     * forwards to a controller.
     */
    public static final DeferredHolder<Block, WorldShardMinerBlock> WORLD_SHARD_MINER = BLOCKS.register("world_shard_miner",
            () -> new WorldShardMinerBlock(BlockBehaviour.Properties.of().strength(3.5F)));
    public static final DeferredHolder<Block, XianqiaoManagerBlock> XIANQIAO_MANAGER = BLOCKS.register("xianqiao_manager",
            () -> new XianqiaoManagerBlock(BlockBehaviour.Properties.of().strength(3.5F)));
    public static final DeferredHolder<Block, XianqiaoInterfaceBlock> XIANQIAO_INTERFACE = BLOCKS.register("xianqiao_interface",
            () -> new XianqiaoInterfaceBlock(BlockBehaviour.Properties.of().strength(3.5F)));
    /** The generic source vein: its item names the source definition it carries. */
    public static final DeferredHolder<Block, SourceVeinBlock> SOURCE_VEIN = BLOCKS.register("source_vein",
            () -> new SourceVeinBlock(BlockBehaviour.Properties.of().strength(3.0F), null));
    /**
     * Placing and removing it updates SourceVeinStorageIndex through its block class.
     */
    public static final DeferredHolder<Block, SourceVeinManagerBlock> SOURCE_VEIN_MANAGER = BLOCKS.register("source_vein_manager",
            () -> new SourceVeinManagerBlock(BlockBehaviour.Properties.of().strength(3.5F)));
    /** The ruin's controller; the treasure basin and world barriers are parts of its shell. */
    public static final DeferredHolder<Block, MiniatureImmortalRuinBlock> MINIATURE_IMMORTAL_RUIN = BLOCKS.register("miniature_immortal_ruin_block",
            () -> new MiniatureImmortalRuinBlock(BlockBehaviour.Properties.of().strength(3.5F)));
    /**
     * Plain block with no logic of its own; its item handler comes from the ruin's block
     * capability, which forwards to the controller only when SpiritCompressorStructure finds one.
     */
    public static final DeferredHolder<Block, Block> TREASURE_BASIN = BLOCKS.register("treasure_basin",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.5F)));
    /**
     * Plain block like the basin; its capability is forwarded to the ruin controller in the same
     * way.
     */
    public static final DeferredHolder<Block, Block> WORLD_BARRIER = BLOCKS.register("world_barrier",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.5F)));
    /**
     * Light level 15 for every state.
     */
    public static final DeferredHolder<Block, ImmortalYuanLightBlock> IMMORTAL_YUAN_LIGHT = BLOCKS.register("immortal_yuan_light",
            () -> new ImmortalYuanLightBlock(BlockBehaviour.Properties.of().strength(3.5F).lightLevel(state -> 15)));
    /** The immortal furnace, a plain block so far; TimeShiftMachines answers the multipliers at it. */
    public static final DeferredHolder<Block, Block> IMMORTAL_FURNACE = BLOCKS.register("immortal_furnace",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.5F)));

    /**
     * Holder class only; never instantiated.
     */
    private ModBlocks() {
    }
}
