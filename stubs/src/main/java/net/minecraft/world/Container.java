/*
 * Stand-in for Minecraft's Container: numbered item slots.
 */
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int count);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * The setChanged and stillValid defaults here do nothing and always allow, while Minecraft
     * leaves both abstract.
     */
    default void setChanged() {
    }

    default boolean stillValid(Player player) { return true; }

    default void clearContent() {
        for (int slot = 0; slot < getContainerSize(); slot++) setItem(slot, ItemStack.EMPTY);
    }

    default int getMaxStackSize() { return 99; }

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    default int countItem(net.minecraft.world.item.Item item) {
        int count = 0;
        for (int slot = 0; slot < getContainerSize(); slot++)
            if (getItem(slot).is(item)) count += getItem(slot).getCount();
        return count;
    }
}
