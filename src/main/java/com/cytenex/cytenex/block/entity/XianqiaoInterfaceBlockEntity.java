/*
 * Owns the interface's nine-buffer inventory and a fluid-handler view built over it. It registers
 * that view as the block's fluid capability and saves the buffers under "Fluids". The inventory is
 * given setChanged, so every real insert or drain marks the entity for saving.
 */
package com.cytenex.cytenex.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The Xianqiao interface: its fluid buffers, offered to pipes on every side. */
public final class XianqiaoInterfaceBlockEntity extends BlockEntity {
    /**
     * resources must be created before fluids, because the fluid view is constructed around it.
     */
    private final XianqiaoInterfaceInventory resources = new XianqiaoInterfaceInventory(this::setChanged);
    private final XianqiaoInterfaceFluidInventory fluids = new XianqiaoInterfaceFluidInventory(resources);

    public XianqiaoInterfaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.XIANQIAO_INTERFACE.get(), pos, state);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The side argument is ignored, so every side, including a null side, gets the same
        // handler.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.XIANQIAO_INTERFACE.get(), (entity, side) -> entity.fluids);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Fluids", resources.save());
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // getList returns an empty list when "Fluids" is missing or has another tag type, and load
        // then leaves all nine buffers empty.
        resources.load(tag.getList("Fluids", Tag.TAG_COMPOUND));
    }
}
