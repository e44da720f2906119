/*
 * Stand-in for AE2's AEItemKey: an item with its components.
 */
package appeng.api.stacks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class AEItemKey extends AEKey {
    private final ItemStack stack;

    private AEItemKey(ItemStack stack) { this.stack = stack; }

    public static AEItemKey of(ItemLike item) { return of(new ItemStack(item)); }

    /** Null for an empty stack. */
    public static AEItemKey of(ItemStack stack) { return stack.isEmpty() ? null : new AEItemKey(stack.copyWithCount(1)); }

    public Item getItem() { return stack.getItem(); }

    public ItemStack toStack(int count) { return stack.copyWithCount(count); }

    @Override public AEKeyType getType() { return AEKeyType.items(); }

    @Override public AEKey dropSecondary() { return this; }

    @Override public CompoundTag toTag(HolderLookup.Provider registries) {
        return (CompoundTag) AEItemKeys.CODEC.codec().encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    @Override public Object getPrimaryKey() { return getItem(); }

    @Override public ResourceLocation getId() { return BuiltInRegistries.ITEM.getKey(getItem()); }

    @Override public void writeToPacket(RegistryFriendlyByteBuf data) { ItemStack.STREAM_CODEC.encode(data, stack); }

    @Override protected Component computeDisplayName() { return stack.getHoverName(); }

    /** The amount as full stacks of the item. */
    @Override public void addDrops(long amount, List<ItemStack> drops, Level level, BlockPos pos) {
        for (long left = amount; left > 0; left -= stack.getMaxStackSize()) drops.add(toStack((int) Math.min(left, stack.getMaxStackSize())));
    }

    @Override public boolean hasComponents() { return !ItemStack.isSameItemSameComponents(stack, new ItemStack(getItem())); }

    @Override public boolean equals(Object other) {
        return other instanceof AEItemKey key && ItemStack.isSameItemSameComponents(stack, key.stack);
    }

    @Override public int hashCode() { return stack.getItem().hashCode(); }

    @Override public String toString() { return stack.getItem().toString(); }
}
