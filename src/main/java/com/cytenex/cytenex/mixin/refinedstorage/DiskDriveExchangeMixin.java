/*
 * Registers Refined Storage disk containers with RsDriveExchange once they receive a server level.
 * The injection uses require = 0, so the mod still loads if the target method cannot be found.
 */
package com.cytenex.cytenex.mixin.refinedstorage;

import com.cytenex.cytenex.compat.refinedstorage.RsDriveExchange;
import com.refinedmods.refinedstorage.common.storage.AbstractDiskContainerBlockEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractDiskContainerBlockEntity.class, remap = false)
public abstract class DiskDriveExchangeMixin {
    @Inject(method = "setLevel", at = @At("TAIL"), require = 0)
    private void cytenex$registerDiskDrive(Level level, CallbackInfo callback) {
        // Client-side levels are skipped, so only server instances are noted.
        if (!(level instanceof ServerLevel serverLevel)) return;
        BlockEntity blockEntity = (BlockEntity)(Object)this;
        // A block entity already marked removed is not noted, so a container that is being torn
        // down is never registered.
        if (blockEntity.isRemoved()) return;
        RsDriveExchange.note(blockEntity, serverLevel);
    }
}
