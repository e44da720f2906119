/*
 * Passes every ticker that BaseEntityBlock's createTickerHelper returns through
 * RealmSafeBlockTicker.wrap, so blocks that build their tickers with this helper receive the
 * wrapped ticker.
 */
package com.cytenex.cytenex.mixin.core;

import com.cytenex.cytenex.dimension.RealmSafeBlockTicker;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(BaseEntityBlock.class)
public abstract class RealmTickerFactoryMixin {
    @ModifyReturnValue(
            method = "createTickerHelper",
            at = @At("RETURN")
    )
    private static <T extends BlockEntity> BlockEntityTicker<T> cytenex$safeTicker(
            BlockEntityTicker<T> original
    ) {
        // The value that wrap returns replaces the helper's own result and goes back to the block
        // that called it.
        return RealmSafeBlockTicker.wrap(original);
    }
}
