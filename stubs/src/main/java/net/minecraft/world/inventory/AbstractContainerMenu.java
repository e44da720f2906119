/*
 * Stand-in for Minecraft's AbstractContainerMenu: an open container's slots and data slots. The
 * server and the client each hold a copy; once the server's copy has a synchronizer, what changes
 * in it is sent to the client's copy.
 */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        remoteData.add(0);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    /** A data value the server sent to this (client) copy. */
    public void setData(int index, int value) { dataSlots.get(index).set(value); }

    public abstract boolean stillValid(Player player);

    /** A shift-click on the slot: moves its stack to the menu's other part; answers what moved, or empty. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    /**
     * Moves as much of the stack as fits into slots start to end (backwards when reverse): first onto
     * matching stacks, then into empty slots that take it; answers whether anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++)
            for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
                Slot slot = slots.get(reverse ? end - 1 - step : start + step);
                ItemStack held = slot.getItem();
                if (pass == 0 ? held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack) : !held.isEmpty() || !slot.mayPlace(stack)) continue;
                int amount = Math.min(stack.getCount(), stack.getMaxStackSize() - held.getCount());
                if (amount <= 0) continue;
                slot.set(stack.copyWithCount(held.getCount() + amount));
                stack.shrink(amount);
                moved = true;
            }
        return moved;
    }

    /** A button of the menu's screen was pressed; answers whether the menu acted on it. */
    public boolean clickMenuButton(Player player, int id) { return false; }

    /** Starts sending this copy's changes through the synchronizer, beginning with everything it holds. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sync(true);
    }

    /** Sends the slots and data values that changed since they were last sent. */
    public void broadcastChanges() { sync(false); }

    private void sync(boolean all) {
        if (synchronizer == null) return;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!all && ItemStack.matches(remoteSlots.get(i), stack)) continue;
            remoteSlots.set(i, stack.copy());
            synchronizer.sendSlotChange(this, i, stack.copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (!all && remoteData.get(i) == value) continue;
            remoteData.set(i, value);
            synchronizer.sendDataChange(this, i, value);
        }
    }
}
