/*
 * Holds the registry key of the mod's enchantment, whose definition is loaded from data rather
 * than built in code.
 */
package com.cytenex.cytenex.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/** The mod's enchantments; each is data (data/cytenex/enchantment/). */
public final class ModEnchantments {
    /**
     * The key alone holds no enchantment; it has to be resolved through a registry access to reach
     * one.
     */
    public static final ResourceKey<Enchantment> SPIRIT_REPAIR =
            ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("cytenex", "spirit_repair"));

    private ModEnchantments() {
    }
}
