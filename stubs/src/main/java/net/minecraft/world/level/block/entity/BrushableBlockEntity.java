/*
 * Stand-in for Minecraft's BrushableBlockEntity: the loot table a suspicious block hides. Brushed
 * clean, every stack the table rolls drops and the block turns plain.
 */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BrushableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public class BrushableBlockEntity extends BlockEntity {
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public BrushableBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BRUSHABLE_BLOCK, pos, state); }

    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    public void brushingCompleted() {
        ServerLevel server = (ServerLevel) level;
        // Every rolled stack drops here, while Minecraft's brushable block keeps only the first
        // stack when its table rolls more than one.
        if (lootTable != null) for (ItemStack drop : server.getServer().reloadableRegistries().getLootTable(lootTable).getRandomItems(server, lootTableSeed))
            level.addFreshEntity(new ItemEntity(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, drop));
        level.setBlockAndUpdate(worldPosition, ((BrushableBlock) getBlockState().getBlock()).getTurnsInto().defaultBlockState());
    }
}
