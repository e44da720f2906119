/*
 * Stand-in for Minecraft's BlockEntityType: makes a block entity for the blocks it is valid for.
 */
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "minecraft:chest",
            Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null));
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "minecraft:furnace",
            Builder.of(FurnaceBlockEntity::new, Blocks.FURNACE).build(null));
    public static final BlockEntityType<BrushableBlockEntity> BRUSHABLE_BLOCK = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "minecraft:brushable_block",
            Builder.of(BrushableBlockEntity::new, Blocks.SUSPICIOUS_SAND, Blocks.SUSPICIOUS_GRAVEL).build(null));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = Set.copyOf(validBlocks);
    }

    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }

    public Set<Block> getValidBlocks() { return validBlocks; }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            // Set.of throws when a block is listed twice, where Minecraft's builder copies the
            // blocks into an immutable set that keeps one of each.
            return new Builder<>(factory, Set.of(blocks));
        }

        public BlockEntityType<T> build(Object dataFixerType) { return new BlockEntityType<>(factory, validBlocks); }
    }
}
