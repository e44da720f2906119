/*
 * Stand-in for Minecraft's InventoryMenu: the player's own inventory screen, open when no other is.
 */
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
