/*
 * Reports block and block-entity changes in server-side chunks to ToolLocatorManager. Block state
 * changes are forwarded with both the previous and the new state. Block-entity placement and
 * removal report only the position, through the same entityChanged call. Chunks whose level is not
 * a ServerLevel are ignored, so client chunks never reach the manager.
 */
package com.cytenex.cytenex.mixin.core;

import com.cytenex.cytenex.locator.ToolLocatorManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public abstract class ToolLocatorChunkMixin {
    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void cytenex$changed(BlockPos position, BlockState state, boolean moved,
                                         CallbackInfoReturnable<BlockState> callback) {
        LevelChunk chunk = (LevelChunk)(Object)this;
        // setBlockState returns the previous state, or null when nothing was set. Null results and
        // writes of an identical state are skipped, so only real changes are reported.
        if (callback.getReturnValue() == null || callback.getReturnValue() == state
                || !(chunk.getLevel() instanceof ServerLevel level)) return;
        ToolLocatorManager.blockChanged(level, position, callback.getReturnValue(), state);
    }

    @Inject(method = "setBlockEntity", at = @At("TAIL"))
    private void cytenex$entity(BlockEntity entity, CallbackInfo callback) {
        LevelChunk chunk = (LevelChunk)(Object)this;
        // The position comes from the entity itself, after setBlockEntity has attached it to the
        // chunk.
        if (chunk.getLevel() instanceof ServerLevel level)
            ToolLocatorManager.entityChanged(level, entity.getBlockPos());
    }

    @Inject(method = "removeBlockEntity", at = @At("TAIL"))
    private void cytenex$removed(BlockPos position, CallbackInfo callback) {
        LevelChunk chunk = (LevelChunk)(Object)this;
        // Removal reuses entityChanged with the bare position, because the entity is already gone
        // at this point.
        if (chunk.getLevel() instanceof ServerLevel level)
            ToolLocatorManager.entityChanged(level, position);
    }
}
