/*
 * Stand-in for NeoForge's ItemHandlerHelper: inserting into a whole item handler.
 */
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    /** Inserts into the handler's slots in order; answers what did not fit. */
    public static ItemStack insertItem(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.isEmpty()) return stack;
        for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++) stack = handler.insertItem(slot, stack, simulate);
        return stack;
    }

    /** Tops up stacks of the same item first, then fills empty slots; answers what did not fit. */
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.isEmpty()) return stack;
        if (!stack.isStackable()) return insertItem(handler, stack, simulate);
        for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++)
            if (ItemStack.isSameItemSameComponents(handler.getStackInSlot(slot), stack)) stack = handler.insertItem(slot, stack, simulate);
        for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++)
            if (handler.getStackInSlot(slot).isEmpty()) stack = handler.insertItem(slot, stack, simulate);
        return stack;
    }

    private ItemHandlerHelper() {
    }
}
