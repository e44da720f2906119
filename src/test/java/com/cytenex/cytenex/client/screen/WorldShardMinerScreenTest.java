/*
 * Drives the world shard miner's menu from a player's use of the block to the client screen. The
 * test loads a saved state into the block entity and then reads the screen's rendered text and
 * widgets. The settings button shows the face buttons and also sets settingsVisible on the server
 * menu. The face and output clicks reach the client menu at once, and the rendered label one
 * server tick later. Removing the block makes the menu invalid, so the screen closes and the
 * player falls back to inventoryMenu.
 */
package com.cytenex.cytenex.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.menu.custom.WorldShardMinerMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WorldShardMinerScreenTest {
    private static List<String> texts(WorldShardMinerScreen screen) {
        // Renders once into a fresh GuiGraphics and keeps only the strings drawn as text, in draw
        // order.
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        return graphics.drawn().stream().filter(drawn -> drawn.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
    }

    private static AbstractWidget widget(WorldShardMinerScreen screen, String message) {
        // Takes the first child whose label reads exactly message, and orElseThrow fails the test
        // if none does. Every child is cast to AbstractWidget first, so a child of another type
        // would throw.
        return screen.children().stream().map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().equals(message)).findFirst().orElseThrow();
    }

    private static void click(WorldShardMinerScreen screen, AbstractWidget widget) {
        // Presses button 0 one pixel inside the widget's top-left corner, and the screen must
        // report the click as handled.
        assertTrue(screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0));
    }

    @Test
    void usingTheMinerOpensItsScreenWhichShowsItsStateAndSendsItsButtons() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestHost.join(server, "Miner");
        BlockPos pos = new BlockPos(0, 64, 2);
        // Stands the player near the miner at (0, 64, 2) so the use below reaches it.
        player.setPos(0.5, 64, 0.5);
        level.setBlockAndUpdate(pos, ModBlocks.WORLD_SHARD_MINER.get().defaultBlockState());
        CompoundTag saved = new CompoundTag();
        saved.putString("mode", "cytenex:nether");
        saved.putString("status", "ACTIVE");
        saved.putInt("level", 3);
        saved.putInt("filled", 5);
        // loadWithComponents reads these keys into the block entity. The screen must then show
        // them as Mode: Nether, Running (level 3) and Cache: 5/27.
        level.getBlockEntity(pos).loadWithComponents(saved, level.registryAccess());

        // Uses the north face with an empty hand, so only the block's own use handling can open
        // the menu.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));

        WorldShardMinerScreen screen = assertInstanceOf(WorldShardMinerScreen.class, Minecraft.getInstance().screen);
        WorldShardMinerMenu serverMenu = assertInstanceOf(WorldShardMinerMenu.class, player.containerMenu);
        assertTrue(texts(screen).containsAll(List.of("Mode: Nether", "Running (level 3)", "Cache: 5/27")));

        // The first FacePreviewButton child is taken as the up face button, which starts hidden
        // until settings open.
        AbstractWidget up = screen.children().stream().filter(FacePreviewButton.class::isInstance)
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
        assertFalse(up.visible);
        click(screen, widget(screen, "⚙"));
        assertTrue(up.visible);
        assertTrue(serverMenu.settingsVisible());

        // Sets output on the up face and then flips the Xianqiao output toggle; only UP, not DOWN,
        // is expected set on the client menu.
        click(screen, up);
        click(screen, widget(screen, "Xianqiao output: off"));
        WorldShardMinerMenu clientMenu = (WorldShardMinerMenu) Minecraft.getInstance().player.containerMenu;
        assertTrue(clientMenu.outputFace(Direction.UP.get3DDataValue()));
        assertFalse(clientMenu.outputFace(Direction.DOWN.get3DDataValue()));
        // The label is checked only after one server tick has passed.
        TestHost.tick(server, 1);
        assertTrue(texts(screen).contains("Xianqiao output: on"));

        // The menu is no longer valid once the miner is gone, and the screen closes.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        TestHost.tick(server, 1);
        assertNull(Minecraft.getInstance().screen);
        assertEquals(player.inventoryMenu, player.containerMenu);
        server.stopServer();
    }
}
