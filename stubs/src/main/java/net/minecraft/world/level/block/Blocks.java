/*
 * Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its tests name.
 */
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().noLootTable()));
    public static final Block VOID_AIR = register("void_air", new Block(BlockBehaviour.Properties.of().air().noLootTable()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(BlockBehaviour.Properties.of().strength(2.0F, 6.0F)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(BlockBehaviour.Properties.of().strength(5.0F, 6.0F)));
    public static final Block CHAIN = register("chain", new Block(BlockBehaviour.Properties.of().strength(5.0F, 6.0F).noOcclusion()));
    public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block(BlockBehaviour.Properties.of().strength(5.0F, 1200.0F)));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F)));
    public static final Block SPAWNER = register("spawner", new Block(BlockBehaviour.Properties.of().strength(5.0F).noLootTable()));
    /**
     * Sand and gravel are plain blocks here, so they do not fall as Minecraft's do.
     */
    public static final Block SAND = register("sand", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block GRAVEL = register("gravel", new Block(BlockBehaviour.Properties.of().strength(0.6F)));
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", new BrushableBlock(SAND, BlockBehaviour.Properties.of().strength(0.25F).noLootTable()));
    public static final Block SUSPICIOUS_GRAVEL = register("suspicious_gravel", new BrushableBlock(GRAVEL, BlockBehaviour.Properties.of().strength(0.25F).noLootTable()));
    public static final Block IRON_ORE = register("iron_ore", new Block(BlockBehaviour.Properties.of().strength(3.0F)));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(BlockBehaviour.Properties.of().strength(3.5F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.of().strength(5.0F, 6.0F)) {
        @Override protected boolean isSignalSource(net.minecraft.world.level.block.state.BlockState state) { return true; }
    });
    /**
     * Coal ore here is a plain block, so mining it gives none of the experience Minecraft's coal
     * ore drops.
     */
    public static final Block COAL_ORE = register("coal_ore", new Block(BlockBehaviour.Properties.of().strength(3.0F)));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, "minecraft:" + id, block);
    }

    private Blocks() {
    }
}
