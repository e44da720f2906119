package com.cytenex.cytenex.item.custom;

import net.minecraft.world.item.SwordItem;

/** A sword of the spirit material; a furnace tempers it in place (AbstractFurnaceSpiritSwordTemperingMixin). */
public class SpiritSwordItem extends SwordItem {
    public SpiritSwordItem(Properties properties) {
        super(ModItemsTierAccess.SPIRIT_MATERIAL, properties);
    }
}
