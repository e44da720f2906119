/*
 * Stand-in for Refined Storage's ItemResource: an item kind with its components, whatever the count.
 */
package com.refinedmods.refinedstorage.common.support.resource;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import net.minecraft.world.item.ItemStack;

public final class ItemResource implements ResourceKey {
    private final ItemStack prototype;

    private ItemResource(ItemStack prototype) { this.prototype = prototype; }

    public static ItemResource ofItemStack(ItemStack stack) { return new ItemResource(stack.copyWithCount(1)); }

    public ItemStack toItemStack(long amount) { return prototype.copyWithCount((int) amount); }

    @Override public boolean equals(Object other) {
        return other instanceof ItemResource resource && ItemStack.isSameItemSameComponents(prototype, resource.prototype);
    }

    /**
     * Hashes only the item, unlike Refined Storage's record, which also hashes its components.
     */
    @Override public int hashCode() { return prototype.getItem().hashCode(); }
}
