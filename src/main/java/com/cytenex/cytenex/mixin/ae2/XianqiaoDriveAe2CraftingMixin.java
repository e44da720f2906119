/*
 * Hooks three points of AE2's drive block entity and passes the entity to
 * XianqiaoAe2DriveCrafting: attaching once the constructor finishes, noting which cell slot was
 * read after getCellInventory, and noting a refresh after updateState. The target is named by
 * string and every injection uses require = 0, so if AE2 or a matching method is missing, that
 * hook is skipped and loading does not fail.
 */
package com.cytenex.cytenex.mixin.ae2;

import com.cytenex.cytenex.compat.ae2.XianqiaoAe2DriveCrafting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "appeng.blockentity.storage.DriveBlockEntity")
public abstract class XianqiaoDriveAe2CraftingMixin {
    @Inject(method = "<init>", at = @At("TAIL"), require = 0)
    private void cytenex$ae2AttachExchangeProvider(
            BlockEntityType<?> type, BlockPos pos, BlockState state, CallbackInfo callback) {
        XianqiaoAe2DriveCrafting.attach((BlockEntity) (Object) this);
    }

    @Inject(method = "getCellInventory", at = @At("TAIL"), require = 0)
    private void cytenex$ae2NoteCellRead(int slot, CallbackInfoReturnable<Object> callback) {
        // Only the slot number is passed; the returned cell inventory is left unchanged.
        XianqiaoAe2DriveCrafting.noteSlotRead((BlockEntity) (Object) this, slot);
    }

    @Inject(method = "updateState", at = @At("TAIL"), require = 0)
    private void cytenex$ae2RefreshExchangePatterns(CallbackInfo callback) {
        XianqiaoAe2DriveCrafting.noteStateRefreshed((BlockEntity) (Object) this);
    }
}
