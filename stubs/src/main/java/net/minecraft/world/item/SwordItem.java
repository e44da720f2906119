/*
 * Stand-in for Minecraft's SwordItem: a sword of a tool material.
 */
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
