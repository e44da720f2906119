package com.cytenex.cytenex.item.custom;

import net.minecraft.world.item.Item;

/**
 * True Yuan; YuanItemPolicy counts it as YuanKind.TRUE.
 */
public class TrueYuanItem extends Item {
    public TrueYuanItem(Properties props) { super(props); }
}
