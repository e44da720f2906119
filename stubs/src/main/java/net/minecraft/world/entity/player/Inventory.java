/*
 * Stand-in for Minecraft's player Inventory: 36 main slots (the first 9 the hotbar), armour and
 * the offhand, with the selected hotbar slot.
 */
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Numbers its 41 slots main, then armour, then offhand, as Minecraft's Inventory does.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);

    public Inventory(Player player) {
        this.player = player;
    }

    public static int getSelectionSize() { return 9; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override public boolean isEmpty() {
        return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty));
    }

    private NonNullList<ItemStack> compartment(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list;
            slot -= list.size();
        }
        return null;
    }

    private int offset(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return slot;
            slot -= list.size();
        }
        return slot;
    }

    @Override public ItemStack getItem(int slot) {
        NonNullList<ItemStack> list = compartment(slot);
        return list == null ? ItemStack.EMPTY : list.get(offset(slot));
    }

    @Override public void setItem(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = compartment(slot);
        if (list != null) list.set(offset(slot), stack);
    }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() ? ItemStack.EMPTY : stack.split(count);
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    public int getFreeSlot() {
        for (int slot = 0; slot < items.size(); slot++) if (items.get(slot).isEmpty()) return slot;
        return -1;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int slot = 0; slot < items.size(); slot++)
            if (!items.get(slot).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(slot))) return slot;
        return -1;
    }

    /**
     * Only looks for an empty hotbar slot, starting at the selected one and wrapping at 9;
     * Minecraft's Inventory next tries a slot without an enchanted item.
     */
    public int getSuitableHotbarSlot() {
        for (int i = 0; i < 9; i++) {
            int slot = (selected + i) % 9;
            if (items.get(slot).isEmpty()) return slot;
        }
        return selected;
    }

    /** Swaps the stack in the given slot into a hotbar slot (a free one if any), which becomes selected. */
    public void pickSlot(int slot) {
        selected = getSuitableHotbarSlot();
        ItemStack held = items.get(selected);
        items.set(selected, items.get(slot));
        items.set(slot, held);
    }

    /** Merges the stack into matching stacks, then free slots; what did not fit stays in the stack. */
    public boolean add(ItemStack stack) {
        // Fills matching stacks in plain slot order and skips the offhand, whereas Minecraft's
        // Inventory tries the selected slot and the offhand first.
        if (stack.isEmpty()) return false;
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            ItemStack present = items.get(slot);
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
                if (moved > 0) {
                    present.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            items.set(free, stack.split(stack.getMaxStackSize()));
        }
        return true;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    public boolean contains(ItemStack stack) {
        // Counts empty slots too, so an empty stack matches whenever any slot is empty;
        // Minecraft's Inventory skips empty slots here.
        return compartments.stream().anyMatch(list -> list.stream().anyMatch(item -> ItemStack.isSameItemSameComponents(item, stack)));
    }

    @Override public void clearContent() { compartments.forEach(NonNullList::clear); }
}
