/*
 * Stand-in for Minecraft's InventoryMenu: the player's own menu, open whenever no other is.
 */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(null, 0); }

    @Override public boolean stillValid(Player player) { return true; }

    /** It holds no slots here, so nothing moves. */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
