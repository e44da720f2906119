/*
 * Stand-in for Minecraft's EnchantmentTags: the enchantment tag keys the mod names.
 */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Only two of Minecraft's enchantment tags exist here.
 */
public final class EnchantmentTags {
    public static final TagKey<Enchantment> TREASURE = create("treasure");
    public static final TagKey<Enchantment> IN_ENCHANTING_TABLE = create("in_enchanting_table");

    private static TagKey<Enchantment> create(String name) { return TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name)); }

    private EnchantmentTags() {
    }
}
