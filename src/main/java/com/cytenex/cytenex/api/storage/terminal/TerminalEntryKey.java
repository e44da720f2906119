/*
 * Groups stacks by item and components: of copies the stack at count 1, equals compares item and
 * components, and hashCode uses only the item.
 */
package com.cytenex.cytenex.api.storage.terminal;

import net.minecraft.world.item.ItemStack;

/** An item kind in storage: the item with its components, whatever the count. */
public final class TerminalEntryKey {
    private final ItemStack prototype;

    private TerminalEntryKey(ItemStack prototype) {
        this.prototype = prototype;
    }

    public static TerminalEntryKey of(ItemStack stack) {
        // copyWithCount(1) keeps the key apart from the caller's stack; an empty stack stays
        // empty, which isEmpty reports.
        return new TerminalEntryKey(stack.copyWithCount(1));
    }

    public boolean isEmpty() {
        return prototype.isEmpty();
    }

    public ItemStack toStack(int count) {
        return prototype.copyWithCount(count);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TerminalEntryKey key
                && ItemStack.isSameItemSameComponents(prototype, key.prototype);
    }

    @Override
    public int hashCode() {
        // Hashes the item only, which keeps it consistent with equals, since equal keys always
        // share an item.
        return prototype.getItem().hashCode();
    }
}
