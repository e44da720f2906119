package com.cytenex.cytenex.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** A block item drawn in hand and in slots as its block stands in the world. */
public class WorldRenderedBlockItem extends BlockItem {
    public WorldRenderedBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
