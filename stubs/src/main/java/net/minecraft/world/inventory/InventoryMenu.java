/*
 * Stand-in for Minecraft's InventoryMenu: the player's own menu, open whenever no other is.
 */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(null, 0); }

    @Override public boolean stillValid(Player player) { return true; }
}
