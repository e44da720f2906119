/*
 * Pairs a SourceVeinManagerBlock with a WorldRenderedBlockItem subclass that only forwards its
 * block and properties to the parent constructor.
 */
package com.cytenex.cytenex.item;

import com.cytenex.cytenex.block.custom.SourceVeinManagerBlock;

import net.minecraft.world.item.Item;

public final class SourceVeinManagerBlockItem extends WorldRenderedBlockItem {
    public SourceVeinManagerBlockItem(final SourceVeinManagerBlock block, final Item.Properties properties) {
        super(block, properties);
    }
}
