/*
 * Stand-in for Minecraft's TieredItem: an item of a tool material, which gives its durability and
 * enchantability.
 */
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    @Override public int getEnchantmentValue(ItemStack stack) { return tier.getEnchantmentValue(); }
}
