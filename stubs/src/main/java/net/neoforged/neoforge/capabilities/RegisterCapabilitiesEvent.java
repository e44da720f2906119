/*
 * Stand-in for NeoForge's RegisterCapabilitiesEvent: fired on each mod bus for mods to say which
 * blocks, block entities and items offer which capabilities. Level.getCapability and
 * ItemStack.getCapability answer from what was registered.
 */
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    /** A block's provider: answers the capability at a position, or null. */
    public interface BlockProvider<T, C> {
        T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context);
    }

    public interface BlockEntityProvider<T, C, B extends BlockEntity> {
        T getCapability(B blockEntity, C context);
    }

    public interface ItemProvider<T, C> {
        T getCapability(ItemStack stack, C context);
    }

    record BlockEntry(BlockCapability<?, ?> capability, Block block, BlockEntityType<?> type, Object provider) {
    }

    record ItemEntry(ItemCapability<?, ?> capability, ItemLike item, ItemProvider<?, ?> provider) {
    }

    static final List<BlockEntry> BLOCKS = new ArrayList<>();
    static final List<ItemEntry> ITEMS = new ArrayList<>();

    public <T, C, B extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<B> type,
                                                                  BlockEntityProvider<? extends T, C, B> provider) {
        // Kept by block entity type and asked whenever the block entity at the position has that
        // type, whatever the block; NeoForge instead registers it for each of the type's valid
        // blocks, checking the type there.
        BLOCKS.add(new BlockEntry(capability, null, type, provider));
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, BlockProvider<? extends T, C> provider, Block... blocks) {
        for (Block block : blocks) BLOCKS.add(new BlockEntry(capability, block, null, provider));
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability, ItemProvider<? extends T, C> provider, ItemLike... items) {
        for (ItemLike item : items) ITEMS.add(new ItemEntry(capability, item, provider));
    }

    public boolean isBlockRegistered(BlockCapability<?, ?> capability, Block block) {
        return BLOCKS.stream().anyMatch(entry -> entry.capability == capability
                && (entry.block == block || entry.type != null && entry.type.getValidBlocks().contains(block)));
    }

    /** What the registered providers answer for the capability at the position, or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T, C> T query(BlockCapability<T, C> capability, Level level, BlockPos pos, C context) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        for (BlockEntry entry : BLOCKS) {
            if (entry.capability != capability) continue;
            Object found = null;
            if (entry.block == state.getBlock()) found = ((BlockProvider) entry.provider).getCapability(level, pos, state, blockEntity, context);
            else if (entry.type != null && blockEntity != null && blockEntity.getType() == entry.type)
                found = ((BlockEntityProvider) entry.provider).getCapability(blockEntity, context);
            if (found != null) return (T) found;
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T, C> T query(ItemCapability<T, C> capability, ItemStack stack, C context) {
        for (ItemEntry entry : ITEMS)
            if (entry.capability == capability && stack.is(entry.item.asItem())) {
                Object found = ((ItemProvider) entry.provider).getCapability(stack, context);
                if (found != null) return (T) found;
            }
        return null;
    }
}
