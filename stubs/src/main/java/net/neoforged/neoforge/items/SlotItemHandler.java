/*
 * Stand-in for NeoForge's SlotItemHandler: a menu slot over one slot of an item handler.
 */
package net.neoforged.neoforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Only reading, setting and placement checks go through the handler here; NeoForge also sends
 * removal, pickup and the stack limit through it.
 */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int slot;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(null, index, x, y);
        this.itemHandler = itemHandler;
        this.slot = index;
    }

    @Override public ItemStack getItem() { return itemHandler.getStackInSlot(slot); }

    @Override public void set(ItemStack stack) { ((IItemHandlerModifiable) itemHandler).setStackInSlot(slot, stack); }

    @Override public void setChanged() {
    }

    @Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(slot, stack); }
}
