/*
 * Gives XianqiaoManagerBlockEntity an AE2 grid node host and ties it to the entity's life cycle
 * through XianqiaoAe2GridNodes. The host is created after construction, ticked at the start of
 * each server tick, detached on removal, and written to and read from the entity's NBT. The
 * XianqiaoAe2NodeAccess methods let other code read or replace the stored host. Every hook uses
 * require = 0, so a missing target method skips that hook silently.
 */
package com.cytenex.cytenex.mixin.ae2;

import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;
import com.cytenex.cytenex.compat.ae2.XianqiaoAe2GridNodes;
import com.cytenex.cytenex.compat.ae2.XianqiaoAe2NodeAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(XianqiaoManagerBlockEntity.class)
public abstract class XianqiaoManagerAe2NodeMixin implements XianqiaoAe2NodeAccess {
    /**
     * Null until the constructor hook runs, or after a caller clears it through the setter.
     */
    @Unique @Nullable private XianqiaoAe2GridNodes.Host cytenex$ae2Host;

    @Inject(method = "<init>", at = @At("TAIL"), require = 0)
    private void cytenex$ae2Attach(BlockPos pos, BlockState state, CallbackInfo callback) {
        cytenex$ae2Host = XianqiaoAe2GridNodes.create((XianqiaoManagerBlockEntity) (Object) this);
    }

    @Inject(method = "serverTick", at = @At("HEAD"), require = 0)
    private static void cytenex$ae2Tick(
            ServerLevel level, BlockPos pos, XianqiaoManagerBlockEntity manager, CallbackInfo callback) {
        // Injected at HEAD, so the grid nodes tick before the manager's own server tick logic.
        XianqiaoAe2GridNodes.tick(manager);
    }

    @Inject(method = "setRemoved", at = @At("TAIL"), require = 0)
    private void cytenex$ae2Detach(CallbackInfo callback) {
        XianqiaoAe2GridNodes.detach((XianqiaoManagerBlockEntity) (Object) this);
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"), require = 0)
    private void cytenex$ae2Save(
            CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callback) {
        // Runs after the entity's own save, so node data is added to the same tag the entity has
        // already filled.
        XianqiaoAe2GridNodes.save((XianqiaoManagerBlockEntity) (Object) this, tag);
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"), require = 0)
    private void cytenex$ae2Load(
            CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callback) {
        // Loading runs after the entity's own fields are read, on the host that already exists
        // from construction.
        XianqiaoAe2GridNodes.load((XianqiaoManagerBlockEntity) (Object) this, tag);
    }

    @Nullable @Override public XianqiaoAe2GridNodes.Host cytenex$ae2NodeHost() { return cytenex$ae2Host; }
    @Override public void cytenex$ae2SetNodeHost(@Nullable XianqiaoAe2GridNodes.Host host) { cytenex$ae2Host = host; }
}
