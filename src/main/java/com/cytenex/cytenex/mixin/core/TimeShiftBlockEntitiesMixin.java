/*
 * Hands the level to TimeShiftAcceleration.tickBlockEntities each time the level finishes its
 * normal block-entity ticking, so that work runs after the vanilla pass.
 */
package com.cytenex.cytenex.mixin.core;

import com.cytenex.cytenex.timeshift.TimeShiftAcceleration;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Level.class)
public abstract class TimeShiftBlockEntitiesMixin {
    @Inject(method = "tickBlockEntities", at = @At("TAIL"))
    private void cytenex$timeShiftBlocks(CallbackInfo callback) {
        // Casting through Object is how a mixin reaches the target Level instance.
        TimeShiftAcceleration.tickBlockEntities((Level)(Object)this);
    }
}
