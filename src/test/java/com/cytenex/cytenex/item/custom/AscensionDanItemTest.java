/*
 * Checks the ascension dan on a test server. A temporary data pack adds an advancement with one
 * criterion on the cytenex:stage_6 trigger; a stage 5 player then eats one of two dans and the
 * test checks the new stage, the count left and the advancement. It goes on to a second dan at
 * stage 7, keeping stage and yuan over respawn and dimension changes on server and client player,
 * and the tooltip's first line.
 */
package com.cytenex.cytenex.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.player.CyteNexPlayerData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AscensionDanItemTest {
    @Test
    void eatingLiftsAPlayerBelowStage6To6OnceAndFiresTheTrigger(@TempDir Path pack) throws IOException {
        Path advancement = pack.resolve("data/test/advancement/stage_6.json");
        Files.createDirectories(advancement.getParent());
        // The advancement is done once the cytenex:stage_6 trigger fires.
        Files.writeString(advancement, "{\"criteria\": {\"reached\": {\"trigger\": \"cytenex:stage_6\"}}}");
        MinecraftServer server = TestHost.server();
        server.addDataPack(pack);
        // The reload must come before the lookup of test:stage_6, or the advancement would not be
        // found.
        server.reloadResources();
        ServerPlayer player = TestHost.join(server, "eater");
        AdvancementHolder stage6 = server.getAdvancements().get(ResourceLocation.parse("test:stage_6"));
        CyteNexPlayerData data = CyteNexPlayerData.get(player);
        data.setStage(5);
        player.getInventory().setItem(0, new ItemStack(ModItems.ASCENSION_DAN.get(), 2));

        // useItem only starts eating: right after it, the advancement is still not done.
        player.gameMode.useItem(player, server.overworld(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertFalse(player.getAdvancements().getOrStartProgress(stage6).isDone());
        // The stage changes only after the ticks that finish eating; 32 are run before checking.
        TestHost.tick(server, 32);
        assertEquals(6, data.getStage());
        // One of the two dans is used up.
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(player.getAdvancements().getOrStartProgress(stage6).isDone());

        // A higher stage is never lowered.
        data.setStage(7);
        // At stage 7 the second dan is still eaten, as the empty hand below shows, but the stage
        // stays at 7.
        player.gameMode.useItem(player, server.overworld(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        TestHost.tick(server, 32);
        assertEquals(7, data.getStage());
        assertTrue(player.getMainHandItem().isEmpty());

        // The stage and the yuan balance are kept over death and respawn.
        data.depositImmortalYuan(50);
        // Respawn gives a new player object, so the data is read again from it.
        ServerPlayer reborn = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        CyteNexPlayerData respawned = CyteNexPlayerData.get(reborn);
        assertEquals(7, respawned.getStage());
        assertEquals(50, respawned.getImmortalYuan());
        // The client's player sees stage 7 as well, so the stage reaches the client.
        assertEquals(7, CyteNexPlayerData.get(Minecraft.getInstance().player).getStage());
        // The client's new player after a dimension change, there and back, still knows the stage.
        reborn.teleportTo(server.getLevel(Level.NETHER), 0, 64, 0, 0, 0);
        assertEquals(7, CyteNexPlayerData.get(Minecraft.getInstance().player).getStage());
        reborn.teleportTo(server.overworld(), 0, 64, 0, 0, 0);
        assertEquals(7, CyteNexPlayerData.get(Minecraft.getInstance().player).getStage());

        List<Component> tooltip = new ArrayList<>();
        ModItems.ASCENSION_DAN.get().appendHoverText(new ItemStack(ModItems.ASCENSION_DAN.get()),
                Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals("Lifts a cultivator below stage 6 to stage 6", tooltip.get(0).getString());
        server.stopServer();
    }
}
