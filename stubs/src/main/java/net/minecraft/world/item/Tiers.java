/*
 * Stand-in for Minecraft's Tiers: the vanilla tool materials the mod names.
 */
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(250, 14),
    DIAMOND(1561, 10),
    NETHERITE(2031, 15);

    private final int uses, enchantmentValue;

    Tiers(int uses, int enchantmentValue) {
        this.uses = uses;
        this.enchantmentValue = enchantmentValue;
    }

    @Override public int getUses() { return uses; }

    @Override public int getEnchantmentValue() { return enchantmentValue; }
}
