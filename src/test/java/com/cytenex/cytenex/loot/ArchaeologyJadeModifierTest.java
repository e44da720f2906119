/*
 * Checks that brushing suspicious sand can add a Jade Guide to the drop at a chance read from
 * config, and only for archaeology loot tables. The helper places sand holding a fixed loot table
 * and seed, brushes it once, and returns the items of the entities that brush spawned. The test
 * compares the drops with the chance at 1 and at 0, and for a block loot table.
 */
package com.cytenex.cytenex.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.item.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ArchaeologyJadeModifierTest {
    /** The player brushes suspicious sand hiding the table (seed 1 rolls the pyramid's diamond); answers what dropped. */
    private static List<Item> brush(ServerPlayer player, int x, double chance, String table) {
        // The chance is set before brushing, so the modifier reads this call's value on that roll.
        CyteNexConfig.JADE_GUIDE_ARCHAEOLOGY_CHANCE.set(chance);
        BlockPos pos = new BlockPos(x, 64, 0);
        var level = player.serverLevel();
        level.setBlockAndUpdate(pos, Blocks.SUSPICIOUS_SAND.defaultBlockState());
        ((BrushableBlockEntity) level.getBlockEntity(pos)).setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(table)), 1);
        // Counting entities first lets the result skip those that already existed; every new
        // entity is cast to ItemEntity, which throws for any other kind.
        int before = level.getAllEntities().size();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BRUSH));
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // One brush is expected to finish the block, leaving plain sand once its loot is out.
        assertEquals(Blocks.SAND, level.getBlockState(pos).getBlock());
        return level.getAllEntities().stream().skip(before).map(entity -> ((ItemEntity) entity).getItem().getItem()).toList();
    }

    @Test
    void brushedArchaeologyLootGainsAJadeGuideAtTheConfiguredChance() {
        var server = TestHost.server();
        ServerPlayer player = TestHost.join(server, "digger");
        // Each call uses a new x, so sand from an earlier call does not get in the way.
        assertEquals(List.of(Items.DIAMOND, ModItems.JADE_GUIDE.get()), brush(player, 0, 1, "archaeology/desert_pyramid"));
        assertEquals(List.of(Items.DIAMOND), brush(player, 1, 0, "archaeology/desert_pyramid"));
        // coal_ore is a block table, not an archaeology one, so even at chance 1 no guide is
        // added.
        assertEquals(List.of(Items.COAL), brush(player, 2, 1, "blocks/coal_ore"));
        server.stopServer();
    }
}
