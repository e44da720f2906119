/*
 * Wraps a channel resource, which is a channel and an id, as an AE2 key. It is saved through the
 * key type's codec and sent as two strings that CyteNexExternalResourceKeyType reads back in the
 * same order. Equality and hashing rest on the wrapped key alone, so two wrappers of one resource
 * count as one key in AE2.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;

import com.cytenex.core.resource.ResourceChannelKey;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An AE2 key for a channel resource that has no AE2 key of its own. */
final class CyteNexExternalResourceKey extends AEKey {
    private final ResourceChannelKey resourceKey;

    CyteNexExternalResourceKey(ResourceChannelKey resourceKey) {
        this.resourceKey = resourceKey;
    }

    ResourceChannelKey resourceKey() {
        return resourceKey;
    }

    @Override
    public AEKeyType getType() {
        return CyteNexExternalResourceKeyType.TYPE;
    }

    @Override
    public AEKey dropSecondary() {
        return this;
    }

    @Override
    public CompoundTag toTag(HolderLookup.Provider registries) {
        // Encodes through the type's map codec into a compound with channel and id fields.
        // getOrThrow throws if encoding fails, and the cast holds because a map codec writes a
        // map.
        return (CompoundTag) CyteNexExternalResourceKeyType.CODEC.codec().encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    @Override
    public Object getPrimaryKey() {
        return resourceKey;
    }

    @Override
    public ResourceLocation getId() {
        // ResourceLocation.parse throws on an id that is not a valid location, so this call needs
        // the id to have that form.
        return ResourceLocation.parse(resourceKey.id());
    }

    @Override
    public void writeToPacket(RegistryFriendlyByteBuf data) {
        // The channel goes first and the id second, the same order readFromPacket reads them in;
        // changing the order on one side only would swap the two.
        data.writeUtf(resourceKey.channel());
        data.writeUtf(resourceKey.id());
    }

    @Override
    protected Component computeDisplayName() {
        return Component.literal(resourceKey.id());
    }

    /** The resource has no item form, so nothing drops. */
    @Override
    public void addDrops(long amount, List<ItemStack> drops, Level level, BlockPos pos) {
    }

    @Override
    public boolean hasComponents() {
        return false;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CyteNexExternalResourceKey key && key.resourceKey.equals(resourceKey);
    }

    @Override
    public int hashCode() {
        return resourceKey.hashCode();
    }
}
