/*
 * Computes which locator category bits a player may use: none while dead or spectating, the three
 * non-ore bits when the explore-instrument lookup is non-empty, and ORE when either hand holds an
 * ImmortalArtifactItem in mode 2.
 */
package com.cytenex.cytenex.locator;

import com.cytenex.cytenex.item.custom.ImmortalArtifactItem;
import com.cytenex.cytenex.item.custom.SpiritStaffItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ToolLocatorPermissions {
    private ToolLocatorPermissions() {}

    public static int enabledMask(Player player) {
        if (!player.isAlive() || player.isSpectator()) return 0;
        // 7 is STORAGE | SPAWNER | ARCHAEOLOGY.
        int result = SpiritStaffItem.enabledExploreInstrument(player).isEmpty() ? 0 : 7;
        if (mining(player.getMainHandItem()) || mining(player.getOffhandItem())) {
            result |= ToolLocatorRules.ORE;
        }
        return result;
    }

    private static boolean mining(ItemStack stack) {
        return stack.getItem() instanceof ImmortalArtifactItem
                && SpiritStaffItem.getMode(stack) == 2;
    }
}
