package com.cytenex.cytenex.block.custom;

import com.cytenex.cytenex.block.entity.SourceVeinBlockEntity;
import com.cytenex.cytenex.item.ModDataComponents;
import com.cytenex.cytenex.network.storage.SourceVeinStorageIndex;
import com.cytenex.cytenex.source.definition.SourceDefinitions;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/**
 * A source vein. A vein of a fixed kind carries the definition named after its kind; the generic
 * carrier (no kind) carries the one its item names in SOURCE_DEFINITION_ID, and drops it again.
 * Placed veins are kept in SourceVeinStorageIndex; each keeps its definition in its block entity too,
 * as a player's break drops it only after the vein is removed.
 */
public final class SourceVeinBlock extends Block implements EntityBlock {
    @Nullable private final String kind;

    public SourceVeinBlock(Properties properties, @Nullable String kind) {
        super(properties);
        this.kind = kind;
    }

    @Nullable public String getKind() { return kind; }

    public boolean isGenericDefinitionCarrier() { return kind == null; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SourceVeinBlockEntity(pos, state); }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        ResourceLocation definition = kind == null ? stack.get(ModDataComponents.SOURCE_DEFINITION_ID.get()) : SourceDefinitions.legacyId(kind);
        if (level.getBlockEntity(pos) instanceof SourceVeinBlockEntity vein) vein.setDefinition(definition);
        if (level.getServer() != null) SourceVeinStorageIndex.get(level.getServer()).setVein(level, pos, definition);
    }

    @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getServer() != null)
            SourceVeinStorageIndex.get(level.getServer()).setVein(level, pos, null);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.getDrops(state, params);
        ResourceLocation definition = kind == null && params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof SourceVeinBlockEntity vein
                ? vein.definition() : null;
        if (definition != null) drops.forEach(drop -> drop.set(ModDataComponents.SOURCE_DEFINITION_ID.get(), definition));
        return drops;
    }
}
