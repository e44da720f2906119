/*
 * Checks that a Xianqiao manager placed by a player records that player as owner and keeps it
 * across a server restart from the same storage. It also checks that the manager is reported to
 * the XianqiaoManagerCompatHooks listener in each world, and that its owner can break it to drop
 * the manager item. The listener is registered before either server starts, so its list collects
 * the manager from both runs.
 */
package com.cytenex.cytenex.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.compat.XianqiaoManagerCompatHooks;
import com.cytenex.cytenex.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class XianqiaoManagerBlockEntityTest {
    private static final BlockPos POS = new BlockPos(3, 64, -5);

    @Test
    void aPlacedManagerKeepsItsOwnerThroughARestartAndItsOwnerBreaksIt() {
        List<XianqiaoManagerBlockEntity> added = new ArrayList<>();
        // The list is never cleared, so it gains one entry on placement in the first server and
        // one when the world loads again after the restart.
        XianqiaoManagerCompatHooks.register(added::add);
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.join(server, "Keeper");
        ItemStack stack = new ItemStack(ModItems.XIANQIAO_MANAGER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Using the manager item on the top face at POS places it as a player would, which is the
        // path under test for setting the owner.
        player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        assertEquals(player.getUUID(), ((XianqiaoManagerBlockEntity) server.overworld().getBlockEntity(POS)).getOwner());
        server.stopServer();

        // A new server built on the first one's storage reads the world back from disk, so the
        // owner checked below must come from saved data.
        MinecraftServer restarted = new MinecraftServer(server.storage());
        restarted.start();
        player = TestHost.join(restarted, "Keeper");
        TestHost.tick(restarted, 2);
        XianqiaoManagerBlockEntity manager = (XianqiaoManagerBlockEntity) restarted.overworld().getBlockEntity(POS);
        // The comparison relies on the rejoined player, under the same name, having the same UUID
        // as before the restart.
        assertEquals(player.getUUID(), manager.getOwner());
        // Integrations heard of the manager in each world it joined.
        assertEquals(manager, added.getLast());
        assertEquals(2, added.size());

        assertTrue(player.gameMode.destroyBlock(POS));
        assertTrue(restarted.overworld().getBlockState(POS).isAir());
        assertTrue(manager.isRemoved());
        // The dropped manager item is expected to be the newest entity in the level once the block
        // is broken.
        assertTrue(((ItemEntity) restarted.overworld().getAllEntities().getLast()).getItem().is(ModItems.XIANQIAO_MANAGER.get()));
        restarted.stopServer();
    }
}
