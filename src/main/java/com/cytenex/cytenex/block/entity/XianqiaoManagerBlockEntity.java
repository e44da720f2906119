package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.compat.XianqiaoManagerCompatHooks;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Xianqiao manager's owner. Network integrations attach through XianqiaoManagerCompatHooks when
 * it joins a server level, and through mixins on its tick, removal, save and load.
 */
public class XianqiaoManagerBlockEntity extends BlockEntity {
    @Nullable private UUID owner;

    public XianqiaoManagerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.XIANQIAO_MANAGER.get(), pos, state);
    }

    @Nullable public UUID getOwner() { return owner; }

    public void setOwner(UUID owner) {
        this.owner = owner;
        setChanged();
    }

    /** The manager has no tick work of its own; integrations hook in here. */
    public static void serverTick(ServerLevel level, BlockPos pos, XianqiaoManagerBlockEntity manager) {
    }

    @Override public void onLoad() {
        if (level instanceof ServerLevel) XianqiaoManagerCompatHooks.managerAdded(this);
    }

    @Override public void setRemoved() {
        super.setRemoved();
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (owner != null) tag.putUUID("Owner", owner);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }
}
