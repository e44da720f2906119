/*
 * Stand-in for AE2's AEItemKeys: the key type of AEItemKey.
 */
package appeng.api.stacks;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

final class AEItemKeys extends AEKeyType {
    static final AEItemKeys INSTANCE = new AEItemKeys();
    static final MapCodec<AEItemKey> CODEC = ItemStack.CODEC.fieldOf("stack").xmap(AEItemKey::of, key -> key.toStack(1));

    private AEItemKeys() { super(ResourceLocation.fromNamespaceAndPath("ae2", "i"), AEItemKey.class, Component.literal("Items")); }

    @Override public MapCodec<? extends AEKey> codec() { return CODEC; }

    @Override public AEKey readFromPacket(RegistryFriendlyByteBuf input) { return AEItemKey.of(ItemStack.STREAM_CODEC.decode(input)); }
}
