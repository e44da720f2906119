/*
 * Item type that adds nothing to the vanilla Item it extends.
 */
package com.cytenex.cytenex.item.custom;

import net.minecraft.world.item.Item;

public class BreakthroughPillEmbryoItem extends Item {
    public BreakthroughPillEmbryoItem(Properties props) { super(props); }
}
