/*
 * Menu callback for setting a filter stack or flipping its mode, addressed by side and index.
 */
package com.cytenex.cytenex.menu.custom;

import net.minecraft.world.item.ItemStack;

public interface SideFilterMenu {
    void setFilter(int side, int index, ItemStack stack);

    void toggleFilterMode(int side, int index);
}
