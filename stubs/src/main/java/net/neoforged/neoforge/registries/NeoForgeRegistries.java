/*
 * Stand-in for NeoForge's NeoForgeRegistries: the registries NeoForge adds to the root registry.
 */
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

/**
 * Holds only the loot modifier serializer registry, unlike NeoForge, whose class declares several
 * more.
 */
public final class NeoForgeRegistries {
    public static final Registry<MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = new Registry<>(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

    static { BuiltInRegistries.REGISTRY.add(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.location(), GLOBAL_LOOT_MODIFIER_SERIALIZERS); }

    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(ResourceLocation.parse("neoforge:global_loot_modifier_serializers"));
    }
}
