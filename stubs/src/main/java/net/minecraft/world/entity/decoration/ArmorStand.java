/*
 * Stand-in for Minecraft's ArmorStand: a living entity standing where it is put; picking it gives its item.
 */
package net.minecraft.world.entity.decoration;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Keeps only the two hand stacks, indexed by hand ordinal; Minecraft's ArmorStand also keeps four
 * armour slots.
 */
public class ArmorStand extends LivingEntity {
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};

    public ArmorStand(Level level, double x, double y, double z) {
        super(EntityType.ARMOR_STAND, level);
        setPos(x, y, z);
    }

    @Override public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }

    @Override public ItemStack getPickResult() { return new ItemStack(Items.ARMOR_STAND); }
}
