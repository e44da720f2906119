/*
 * Stand-in for AE2's AEFluidKeys: the key type of AEFluidKey.
 */
package appeng.api.stacks;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

final class AEFluidKeys extends AEKeyType {
    static final AEFluidKeys INSTANCE = new AEFluidKeys();
    static final MapCodec<AEFluidKey> CODEC = ResourceLocation.CODEC.fieldOf("id")
            .xmap(id -> AEFluidKey.of(BuiltInRegistries.FLUID.get(id)), AEFluidKey::getId);

    private AEFluidKeys() { super(ResourceLocation.fromNamespaceAndPath("ae2", "f"), AEFluidKey.class, Component.literal("Fluids")); }

    @Override public MapCodec<? extends AEKey> codec() { return CODEC; }

    @Override public AEKey readFromPacket(RegistryFriendlyByteBuf input) { return AEFluidKey.of(BuiltInRegistries.FLUID.get(input.readResourceLocation())); }
}
