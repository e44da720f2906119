/*
 * Stand-in for NeoForge's InvWrapper: a vanilla container seen as an item handler.
 */
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.getContainerSize(); }

    @Override public ItemStack getStackInSlot(int slot) { return inv.getItem(slot); }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack held = inv.getItem(slot);
        if (stack.isEmpty() || !isItemValid(slot, stack) || !held.isEmpty() && !ItemStack.isSameItemSameComponents(held, stack)) return stack;
        int moved = Math.min(stack.getCount(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - held.getCount());
        if (moved <= 0) return stack;
        // This stub does not call the container's setChanged after inserting or extracting, unlike
        // NeoForge's InvWrapper, which calls it after each change.
        if (!simulate) inv.setItem(slot, stack.copyWithCount(held.getCount() + moved));
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = inv.getItem(slot);
        int taken = Math.min(amount, Math.min(held.getCount(), held.getMaxStackSize()));
        if (taken <= 0) return ItemStack.EMPTY;
        return simulate ? held.copyWithCount(taken) : inv.removeItem(slot, taken);
    }

    @Override public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return inv.canPlaceItem(slot, stack); }

    @Override public void setStackInSlot(int slot, ItemStack stack) { inv.setItem(slot, stack); }
}
