/*
 * Pick-item helper that pulls one stack of the target item out of the player's Xianqiao storage
 * into a chosen hotbar slot. It simulates the extraction first. Inside batchXianqiaoMutations it
 * then extracts for real and moves whatever was in the slot into the rest of the main inventory,
 * or back into Xianqiao storage. Last, it puts the extracted stack in the slot.
 */
package com.cytenex.cytenex.player;

import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** Moves a stack from Xianqiao storage into the selected hotbar slot. */
public final class XianqiaoPickItem {
    private XianqiaoPickItem() {
    }

    public static boolean moveToHand(CyteNexPlayerData data, Container inventory, int selected,
            ItemStack target) {
        // Rejects a stage below 6, a slot outside the nine hotbar slots, an inventory smaller than
        // the player inventory, or a null or empty target.
        if (data.getStage() < 6 || selected < 0 || selected >= 9
                || inventory.getContainerSize() < Inventory.INVENTORY_SIZE || target == null
                || target.isEmpty()) {
            return false;
        }
        // Already holding the same item with the same components counts as success, and nothing is
        // moved.
        if (ItemStack.isSameItemSameComponents(inventory.getItem(selected), target)) {
            return true;
        }
        TerminalEntryKey key = TerminalEntryKey.of(target);
        // Simulates taking up to a full stack to learn how many can be had; for example, 40 stored
        // of a 64-stack item gives 40.
        int need = (int) data.extractXianqiaoItem(key, target.getMaxStackSize(),
                TerminalStorageAction.SIMULATE);
        if (need <= 0) {
            return false;
        }
        return data.batchXianqiaoMutations(() -> {
            int extracted = (int) data.extractXianqiaoItem(key, need, TerminalStorageAction.EXECUTE);
            if (extracted <= 0) {
                return false;
            }
            ItemStack previous = inventory.getItem(selected);
            inventory.setItem(selected, ItemStack.EMPTY);
            // The first pass tops up matching stacks, each capped by the lower of the item and
            // container stack limits; the second pass fills empty slots; the selected slot is
            // skipped in both.
            for (int slot = 0; slot < Inventory.INVENTORY_SIZE && !previous.isEmpty(); slot++) {
                if (slot == selected) {
                    continue;
                }
                ItemStack stack = inventory.getItem(slot);
                if (ItemStack.isSameItemSameComponents(stack, previous)) {
                    int move = Math.min(previous.getCount(), Math.max(0, Math.min(
                            stack.getMaxStackSize(), inventory.getMaxStackSize()) - stack.getCount()));
                    stack.grow(move);
                    previous.shrink(move);
                }
            }
            for (int slot = 0; slot < Inventory.INVENTORY_SIZE && !previous.isEmpty(); slot++) {
                if (slot == selected || !inventory.getItem(slot).isEmpty()) {
                    continue;
                }
                int move = Math.min(previous.getCount(), Math.min(previous.getMaxStackSize(),
                        inventory.getMaxStackSize()));
                inventory.setItem(slot, previous.copyWithCount(move));
                previous.shrink(move);
            }
            // Anything still left goes back into Xianqiao storage, and a refused remainder throws
            // instead of being dropped.
            if (!previous.isEmpty()) {
                ItemStack remainder = data.insertStackFromPlayerInventory(previous);
                if (!remainder.isEmpty()) {
                    throw new IllegalStateException("Xianqiao relocation rejected owned stock");
                }
            }
            // The slot was emptied before the relocation, so this overwrite loses nothing.
            inventory.setItem(selected, target.copyWithCount(extracted));
            inventory.setChanged();
            return true;
        });
    }
}
