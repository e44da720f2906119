/*
 * Stand-in for Minecraft's SwordItem: a sword whose tier gives its durability and enchantability.
 */
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final Tier tier;

    public SwordItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    @Override public int getEnchantmentValue(ItemStack stack) { return tier.getEnchantmentValue(); }
}
