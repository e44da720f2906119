package com.cytenex.cytenex.item.custom;

import net.minecraft.world.item.Item;

/**
 * Immortal Yuan; YuanItemPolicy counts it as YuanKind.IMMORTAL.
 */
public class ImmortalYuanItem extends Item {
    public ImmortalYuanItem(Properties props) { super(props); }
}
