package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Sends machine output to its owner's Xianqiao storage. */
public final class MachineOutputScheduler {
    /**
     * Moves what the slots start to end hold into the endpoint's item storage, as far as it takes
     * them; without an endpoint nothing moves. Items leave through extractItem, so a machine hears
     * its output was taken.
     */
    public static void flushItemsToXianqiao(ItemStackHandler inventory, int start, int end, PersonalStorageNetwork.Endpoint endpoint) {
        if (endpoint == null || endpoint.itemStorage() == null) return;
        for (int slot = start; slot < end; slot++) {
            while (true) {
                ItemStack offered = inventory.extractItem(slot, Integer.MAX_VALUE, true);
                if (offered.isEmpty()) break;
                long accepted = endpoint.itemStorage().insert(TerminalEntryKey.of(offered), offered.getCount(), TerminalStorageAction.SIMULATE);
                if (accepted <= 0) break;
                ItemStack taken = inventory.extractItem(slot, (int) accepted, false);
                endpoint.itemStorage().insert(TerminalEntryKey.of(taken), taken.getCount(), TerminalStorageAction.EXECUTE);
                if (accepted < offered.getCount()) break;
            }
        }
    }

    private MachineOutputScheduler() {
    }
}
