/*
 * Stand-in for Minecraft's BrushableBlock: suspicious sand or gravel, whose block entity hides loot
 * until it is brushed; then it turns into the plain block.
 */
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BrushableBlock extends BaseEntityBlock {
    private final Block turnsInto;

    public BrushableBlock(Block turnsInto, Properties properties) {
        super(properties);
        this.turnsInto = turnsInto;
    }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return simpleCodec(properties -> new BrushableBlock(turnsInto, properties)); }

    public Block getTurnsInto() { return turnsInto; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BrushableBlockEntity(pos, state); }
}
