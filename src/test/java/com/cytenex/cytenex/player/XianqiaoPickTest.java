/*
 * Tests pulling items out of Xianqiao storage by picking a block, both through the client's
 * pickBlock and through the pick payload sent to the server. Before each test a player stands on
 * stone looking straight down, with 40 stone in storage and 5 dirt in slot 0, and the server stops
 * after each test. The tests check that stage 5 is refused and stage 6 allowed, and that the
 * picked stack lands in the selected slot. They also check that the server refuses a block its own
 * ray cannot see, and that a stack pushed out of a full inventory goes into storage.
 */
package com.cytenex.cytenex.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.api.storage.PersonalStorageApi;
import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.network.ModPayloads;
import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XianqiaoPickTest {
    private static final BlockPos STONE = new BlockPos(0, 64, 0);

    private MinecraftServer server;
    private ServerPlayer player;
    private PersonalStorageNetwork.ItemStorage storage;

    /** A player standing on a stone block and looking down at it, with 40 stone in Xianqiao storage. */
    @BeforeEach
    void standOnStone() {
        server = TestHost.server();
        player = TestHost.join(server, "picker");
        server.overworld().setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
        // A second stone below gives the server's ray a real block that stays hidden behind the
        // first.
        server.overworld().setBlockAndUpdate(STONE.below(), Blocks.STONE.defaultBlockState());
        player.setPos(0.5, 65, 0.5);
        // A pitch of 90 looks straight down, so the pick ray from one block above meets the top
        // stone.
        player.setXRot(90);
        storage = PersonalStorageApi.resolveXianqiao(server, player.getUUID()).itemStorage();
        storage.insert(TerminalEntryKey.of(new ItemStack(Items.STONE)), 40, TerminalStorageAction.EXECUTE);
        player.getInventory().setItem(0, new ItemStack(Items.DIRT, 5));
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    private long stored(Item item) {
        // A simulated extract of Long.MAX_VALUE reports the whole stored amount without removing
        // any.
        return storage.extract(TerminalEntryKey.of(new ItemStack(item)), Long.MAX_VALUE, TerminalStorageAction.SIMULATE);
    }

    @Test
    void pickingAStoneBlockOrAnArmorStandAtStage6PullsItIntoTheSelectedSlot() {
        CyteNexPlayerData.get(player).setStage(5);
        Minecraft.getInstance().pickBlock();
        // At stage 5 nothing changes: slot 0 keeps its dirt and storage keeps 40 stone.
        assertTrue(ItemStack.matches(new ItemStack(Items.DIRT, 5), player.getInventory().getItem(0)));
        assertEquals(40, stored(Items.STONE));

        CyteNexPlayerData.get(player).setStage(6);
        Minecraft.getInstance().pickBlock();
        Inventory inventory = player.getInventory();
        assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 40), inventory.getItem(inventory.selected)));
        // The dirt count stays 5, so whatever sat in the selected slot was kept in the inventory
        // rather than lost.
        assertEquals(5, inventory.countItem(Items.DIRT));
        assertEquals(0, stored(Items.STONE));

        storage.insert(TerminalEntryKey.of(new ItemStack(Items.ARMOR_STAND)), 3, TerminalStorageAction.EXECUTE);
        server.overworld().addFreshEntity(new ArmorStand(server.overworld(), 0.5, 65, 2));
        // A pitch of 0 looks level, so the ray meets the stand two blocks along z instead of the
        // stone below.
        player.setXRot(0);
        Minecraft.getInstance().pickBlock();
        assertTrue(ItemStack.matches(new ItemStack(Items.ARMOR_STAND, 3), inventory.getItem(inventory.selected)));
        assertEquals(0, stored(Items.ARMOR_STAND));
    }

    @Test
    void serverRefusesHiddenBlocksAndStoresWhatNoLongerFits() {
        CyteNexPlayerData.get(player).setStage(6);
        // The block under the looked-at one is hidden from the server's own ray.
        PacketDistributor.sendToServer(new ModPayloads.PickXianqiaoItem(-1, STONE.below().asLong()));
        // Storage still holds all 40 stone, so the server refused the hidden block.
        assertEquals(40, stored(Items.STONE));

        // With every slot full, the displaced stack goes to storage.
        for (int slot = 0; slot < 36; slot++) player.getInventory().setItem(slot, new ItemStack(Items.DIRT, 64));
        Minecraft.getInstance().pickBlock();
        assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 40), player.getInventory().getItem(0)));
        // Slot 0 is the selected slot; its dirt stack went into storage in exchange for the stone.
        assertEquals(64, stored(Items.DIRT));
        assertEquals(0, stored(Items.STONE));
    }
}
