/*
 * Item type that adds nothing to the vanilla Item it extends.
 */
package com.cytenex.cytenex.item.custom;

import net.minecraft.world.item.Item;

public class SpiritCoreItem extends Item {
    public SpiritCoreItem(Properties props) { super(props); }
}
