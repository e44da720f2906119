/*
 * Stand-in for Minecraft's SmithingMenu: the smithing table's menu.
 */
package net.minecraft.world.inventory;

public abstract class SmithingMenu extends AbstractContainerMenu {
    protected SmithingMenu(MenuType<?> menuType, int containerId) { super(menuType, containerId); }

    /** Takes one item from the input slot. */
    private void shrinkStackInSlot(int slot) {
        if (getSlot(slot).hasItem()) getSlot(slot).getItem().shrink(1);
    }
}
