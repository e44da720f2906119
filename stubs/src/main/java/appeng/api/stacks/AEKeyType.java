/*
 * Stand-in for AE2's AEKeyType: a kind of key, which mods add to AE2's key type registry and give a rendering for.
 */
package appeng.api.stacks;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class AEKeyType {
    public static final ResourceKey<Registry<AEKeyType>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("ae2", "keytypes"));
    private final ResourceLocation id;

    public AEKeyType(ResourceLocation id, Class<? extends AEKey> keyClass, Component description) { this.id = id; }

    public abstract MapCodec<? extends AEKey> codec();

    public static AEKeyType items() { return AEItemKeys.INSTANCE; }

    public static AEKeyType fluids() { return AEFluidKeys.INSTANCE; }

    public final ResourceLocation getId() { return id; }

    public abstract AEKey readFromPacket(RegistryFriendlyByteBuf input);

    @Override public String toString() { return id.toString(); }
}
