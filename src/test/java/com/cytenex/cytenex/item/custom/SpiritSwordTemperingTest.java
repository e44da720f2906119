/*
 * Checks that a spirit sword smelted over coal in a vanilla furnace is repaired in its input slot
 * and not moved to the output. Damage of 500 is still there after 199 ticks and gone after the
 * 200th, with one of two coal burned and the output slot empty.
 */
package com.cytenex.cytenex.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class SpiritSwordTemperingTest {
    @Test
    void aSpiritSwordSmeltedOverCoalIsTemperedInPlace() {
        MinecraftServer server = TestHost.server();
        server.overworld().setBlockAndUpdate(BlockPos.ZERO, Blocks.FURNACE.defaultBlockState());
        var furnace = (AbstractFurnaceBlockEntity) server.overworld().getBlockEntity(BlockPos.ZERO);
        ItemStack sword = new ItemStack(ModItems.IMMORTAL_RUIN_FORGED_SPIRIT_SWORD.get());
        // Setting 500 damage makes the repair visible.
        sword.setDamageValue(500);
        furnace.setItem(0, sword);
        furnace.setItem(1, new ItemStack(Items.COAL, 2));
        // After 199 ticks the smelt is not done, so the damage is unchanged.
        TestHost.tick(server, 199);
        assertEquals(500, furnace.getItem(0).getDamageValue());
        // The 200th tick finishes the smelt and the sword is repaired where it lies.
        TestHost.tick(server, 1);
        assertTrue(furnace.getItem(0).is(ModItems.IMMORTAL_RUIN_FORGED_SPIRIT_SWORD.get()));
        assertEquals(0, furnace.getItem(0).getDamageValue());
        assertTrue(furnace.getItem(2).isEmpty());
        // Burning one coal covers the whole smelt, leaving one of the two.
        assertEquals(1, furnace.getItem(1).getCount());
        server.stopServer();
    }
}
