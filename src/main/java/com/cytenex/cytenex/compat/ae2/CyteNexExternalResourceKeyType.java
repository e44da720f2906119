/*
 * Describes the external-resource key to AE2 by its id, key class, translated name, map codec and
 * packet reader. One shared instance, TYPE, is returned by every key's getType, and register hands
 * that instance to AE2.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.AEKeyTypes;

import com.cytenex.core.resource.ResourceChannelKey;
import com.cytenex.cytenex.CyteNexMod;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.RegisterEvent;

/** The AE2 key type of CyteNexExternalResourceKey, registered with AE2 while its key type registry is filled. */
public final class CyteNexExternalResourceKeyType extends AEKeyType {
    static final CyteNexExternalResourceKeyType TYPE = new CyteNexExternalResourceKeyType();
    /**
     * The field names channel and id are the saved form of a key, and the codec rebuilds the key
     * from the two strings. Renaming a field here means saved keys no longer read back.
     */
    static final MapCodec<CyteNexExternalResourceKey> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("channel").forGetter((CyteNexExternalResourceKey key) -> key.resourceKey().channel()),
            Codec.STRING.fieldOf("id").forGetter((CyteNexExternalResourceKey key) -> key.resourceKey().id())
    ).apply(instance, (channel, id) -> new CyteNexExternalResourceKey(new ResourceChannelKey(channel, id))));

    private CyteNexExternalResourceKeyType() {
        super(ResourceLocation.fromNamespaceAndPath(CyteNexMod.MOD_ID, "external_resource"), CyteNexExternalResourceKey.class,
                Component.translatable("key_type.cytenex.external_resource"));
    }

    public static void register(RegisterEvent event) {
        // RegisterEvent is posted once for each registry, so this check registers TYPE only during
        // AE2's key type registry.
        if (event.getRegistryKey().equals(AEKeyType.REGISTRY_KEY)) AEKeyTypes.register(TYPE);
    }

    @Override
    public MapCodec<? extends AEKey> codec() {
        return CODEC;
    }

    @Override
    public AEKey readFromPacket(RegistryFriendlyByteBuf input) {
        // Java evaluates arguments left to right, so the first string read is the channel and the
        // second is the id, which matches writeToPacket.
        return new CyteNexExternalResourceKey(new ResourceChannelKey(input.readUtf(), input.readUtf()));
    }
}
