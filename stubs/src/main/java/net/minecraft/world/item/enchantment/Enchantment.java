/*
 * Stand-in for Minecraft's Enchantment: one entry of the data-driven enchantment registry.
 */
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

public record Enchantment(int maxLevel) {
    public static final Codec<Enchantment> DIRECT_CODEC = Codec.intRange(1, 255).fieldOf("max_level").codec()
            .xmap(Enchantment::new, Enchantment::maxLevel);
}
