/*
 * Registers its position and the placer's UUID as a manager in SourceVeinStorageIndex on
 * placement, and clears the entry on removal; the index does the gathering.
 */
package com.cytenex.cytenex.block.custom;

import com.cytenex.cytenex.network.storage.SourceVeinStorageIndex;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Gathers the source veins that touch it for the player who placed it. */
public final class SourceVeinManagerBlock extends Block {
    public SourceVeinManagerBlock(Properties properties) {
        super(properties);
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Without a placer or a server, such as on the client, nothing is registered.
        if (placer != null && level.getServer() != null)
            SourceVeinStorageIndex.get(level.getServer()).setManager(level, pos, placer.getUUID());
    }

    @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change on the same block keeps the entry; only real removal clears it with a
        // null owner.
        if (!state.is(newState.getBlock()) && level.getServer() != null)
            SourceVeinStorageIndex.get(level.getServer()).setManager(level, pos, null);
        // super runs after the index update, so the usual removal still happens.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
