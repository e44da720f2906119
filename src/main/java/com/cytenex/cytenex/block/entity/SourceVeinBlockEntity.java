/*
 * Holds one optional source id on a placed vein and persists it in NBT under "Source".
 * setDefinition marks the entity changed so that the new value gets saved.
 */
package com.cytenex.cytenex.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The source definition a placed vein carries, kept with the block so that its drop still has it once the vein is removed. */
public final class SourceVeinBlockEntity extends BlockEntity {
    /**
     * Null means the vein has no source: saveAdditional then writes no key, and a tag without the
     * key loads back as null.
     */
    @Nullable private ResourceLocation definition;

    public SourceVeinBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SOURCE_VEIN.get(), pos, state);
    }

    @Nullable public ResourceLocation definition() { return definition; }

    public void setDefinition(@Nullable ResourceLocation definition) {
        this.definition = definition;
        setChanged();
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (definition != null) tag.putString("Source", definition.toString());
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // ResourceLocation.parse throws on a malformed id, so a corrupt "Source" string fails the
        // load rather than becoming null.
        definition = tag.contains("Source") ? ResourceLocation.parse(tag.getString("Source")) : null;
    }
}
