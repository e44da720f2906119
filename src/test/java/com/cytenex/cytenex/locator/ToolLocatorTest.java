/*
 * Exercises the tool locator end to end on a test server and its client. A held locator item is
 * switched on by using it in the air, the server is ticked so it can scan, and one client tick
 * turns what arrived into the client's visible list, keyed by block position with a category
 * value. The tests cover rescans after a block breaks, toggling the staff, and chunk unloads. They
 * also cover narrowing ore targets by an offhand drop, datapack reloads, radii from a datapack
 * settings file, and the client's own range filter and outlines. Every test stops its server in a
 * finally block, so a failed assertion does not leave it running.
 */
package com.cytenex.cytenex.locator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.client.render.ToolLocatorClient;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.network.ToolLocatorSync;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolLocatorTest {
    /**
     * Targets three blocks out from the player's block at the origin, one along x and one along z.
     */
    private static final BlockPos NEAR_X = new BlockPos(3, 64, 0);
    private static final BlockPos NEAR_Z = new BlockPos(0, 64, 3);

    /** A joined player standing at (0, 64, 0), holding the item in the hand, used in the air `uses` times. */
    private static ServerPlayer player(MinecraftServer server, InteractionHand hand, Item item, int uses) {
        ServerPlayer player = TestHost.join(server, "Seeker");
        // The half-block offsets put the player in the middle of the origin block rather than on
        // its corner.
        player.setPos(0.5, 64, 0.5);
        player.setItemInHand(hand, new ItemStack(item));
        // Callers pass the number of uses an item needs before it reports targets: one for the
        // spirit staff, two for the immortal artifact.
        for (int i = 0; i < uses; i++) player.gameMode.useItem(player, player.serverLevel(), player.getItemInHand(hand), hand);
        return player;
    }

    /** Ticks the server, then the client once; answers the client's visible targets by category. */
    private static Map<BlockPos, Integer> visibleAfter(MinecraftServer server, int ticks) {
        // Server ticks come first so the scan and its sync can happen before the single client
        // tick reads them.
        TestHost.tick(server, ticks);
        Minecraft.getInstance().runTick();
        // Collectors.toMap throws if two visible entries share a position, so every position must
        // appear once.
        return ToolLocatorClient.visible().stream()
                .collect(Collectors.toMap(ToolLocatorClient.Visible::pos, ToolLocatorClient.Visible::category));
    }

    @Test
    void anExploreStaffFindsChestAndSpawnerAndLosesTheBrokenChest() {
        MinecraftServer server = TestHost.server();
        try {
            server.overworld().setBlockAndUpdate(NEAR_X, Blocks.CHEST.defaultBlockState());
            server.overworld().setBlockAndUpdate(NEAR_Z, Blocks.SPAWNER.defaultBlockState());
            ServerPlayer player = player(server, InteractionHand.MAIN_HAND, ModItems.SPIRIT_STAFF.get(), 1);

            // Map equality demands exactly these two entries, so any extra target in range fails
            // the test.
            assertEquals(Map.of(NEAR_X, ToolLocatorRules.STORAGE, NEAR_Z, ToolLocatorRules.SPAWNER), visibleAfter(server, 10));

            // Breaking the chest must drop it from the list within ten ticks, without the staff
            // being used again.
            player.gameMode.destroyBlock(NEAR_X);
            assertEquals(Map.of(NEAR_Z, ToolLocatorRules.SPAWNER), visibleAfter(server, 10));
            // A resting staff clears the client; switched on again, it scans afresh.
            player.gameMode.useItem(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
            // One tick is enough to see the cleared list, unlike the ten given to a fresh scan.
            assertEquals(Map.of(), visibleAfter(server, 1));
            player.gameMode.useItem(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
            // The rescan finds only the spawner, because the chest broken earlier is gone from the
            // world.
            assertEquals(Map.of(NEAR_Z, ToolLocatorRules.SPAWNER), visibleAfter(server, 10));
            // An unloaded chunk takes its targets with it.
            server.overworld().getChunkSource().unload(0, 0);
            // Both targets lie in chunk (0, 0), since their x and z are between 0 and 15, so
            // unloading that chunk empties the list.
            assertEquals(Map.of(), visibleAfter(server, 10));
        } finally {
            server.stopServer();
        }
    }

    @Test
    void aMiningArtifactFindsOresAndAnOffhandDropNarrowsThemToItsSources(@TempDir Path pack) throws Exception {
        MinecraftServer server = TestHost.server();
        try {
            server.overworld().setBlockAndUpdate(NEAR_X, Blocks.IRON_ORE.defaultBlockState());
            server.overworld().setBlockAndUpdate(NEAR_Z, Blocks.COAL_ORE.defaultBlockState());
            // A chest three blocks along -x shows that the artifact, unlike the staff, does not
            // report storage.
            server.overworld().setBlockAndUpdate(new BlockPos(-3, 64, 0), Blocks.CHEST.defaultBlockState());
            ServerPlayer player = player(server, InteractionHand.MAIN_HAND, ModItems.IMMORTAL_ARTIFACT.get(), 2);

            assertEquals(Map.of(NEAR_X, ToolLocatorRules.ORE, NEAR_Z, ToolLocatorRules.ORE), visibleAfter(server, 10));

            // Raw iron in the offhand acts as a drop filter: iron ore stays because it drops raw
            // iron, and coal ore falls out.
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.RAW_IRON));
            assertEquals(Map.of(NEAR_X, ToolLocatorRules.ORE), visibleAfter(server, 10));

            // A datapack added later makes the iron block an ore dropping raw iron: after /reload the filter takes it in.
            BlockPos block = new BlockPos(0, 64, -3);
            server.overworld().setBlockAndUpdate(block, Blocks.IRON_BLOCK.defaultBlockState());
            // The tag file adds iron_block to the c:ores block tag, and the loot file replaces the
            // iron_block table so that it drops raw iron.
            Path tag = pack.resolve("data/c/tags/block/ores.json"), loot = pack.resolve("data/minecraft/loot_table/blocks/iron_block.json");
            Files.createDirectories(tag.getParent());
            Files.createDirectories(loot.getParent());
            Files.writeString(tag, "{\"values\": [\"minecraft:iron_block\"]}");
            Files.writeString(loot, "{\"type\": \"minecraft:block\", \"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"minecraft:raw_iron\"}]}]}");
            // The pack is added only after both files exist, and the reload then reads the tag and
            // the loot table.
            server.addDataPack(pack);
            server.reloadResources();
            // Coal ore stays filtered out while the iron block joins iron ore.
            assertEquals(Map.of(NEAR_X, ToolLocatorRules.ORE, block, ToolLocatorRules.ORE), visibleAfter(server, 10));
            // The catalog names the blocks whose loot yields the offhand item; List equality also
            // checks that iron_block comes before iron_ore.
            assertEquals(List.of(ResourceLocation.parse("minecraft:iron_block"), ResourceLocation.parse("minecraft:iron_ore")),
                    ToolLocatorLootCatalog.select(player.getOffhandItem()).ores());
        } finally {
            server.stopServer();
        }
    }

    @Test
    void settingsFromADatapackSetTheRadiiAndABadFileFallsBackToConfig(@TempDir Path pack) throws Exception {
        // Only the path is fixed here; the file is written later, so each reload reads new
        // contents.
        Path settings = pack.resolve("data/cytenex/tool_locator/settings.json");
        Files.createDirectories(settings.getParent());
        MinecraftServer server = TestHost.server();
        try {
            BlockPos chest = new BlockPos(10, 64, 0);
            BlockPos ore = new BlockPos(0, 64, 10);
            server.overworld().setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
            server.overworld().setBlockAndUpdate(ore, Blocks.IRON_ORE.defaultBlockState());
            ServerPlayer player = player(server, InteractionHand.MAIN_HAND, ModItems.SPIRIT_STAFF.get(), 1);
            // The staff in the main hand looks for storage and the artifact in the offhand, used
            // twice, looks for ores, so one player covers both radii.
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.IMMORTAL_ARTIFACT.get()));
            player.gameMode.useItem(player, player.serverLevel(), player.getOffhandItem(), InteractionHand.OFF_HAND);
            player.gameMode.useItem(player, player.serverLevel(), player.getOffhandItem(), InteractionHand.OFF_HAND);
            // The pack is registered once; every later write to the settings file is read by the
            // next reloadResources.
            server.addDataPack(pack);

            // With radius 4 the chest ten blocks away drops out, while the mining radius of 12
            // still reaches the ore ten blocks away.
            Files.writeString(settings, "{\"radius\": 4, \"mining_radius\": 12}");
            server.reloadResources();
            assertEquals(Map.of(ore, ToolLocatorRules.ORE), visibleAfter(server, 10));

            // A mining radius past 48 spoils the whole file: both radii come from config (32 and 16).
            Files.writeString(settings, "{\"radius\": 4, \"mining_radius\": 60}");
            server.reloadResources();
            // Both targets are ten blocks out, inside either config radius, so their return shows
            // that the radius of 4 was discarded along with the bad mining radius.
            assertEquals(Map.of(chest, ToolLocatorRules.STORAGE, ore, ToolLocatorRules.ORE), visibleAfter(server, 10));
        } finally {
            server.stopServer();
        }
    }

    @Test
    void theClientShowsOnlyTargetsInRangeOfItsCategoriesAndOutlinesThem() {
        MinecraftServer server = TestHost.server();
        try {
            ServerPlayer player = player(server, InteractionHand.MAIN_HAND, ModItems.SPIRIT_STAFF.get(), 1);
            BlockPos near = new BlockPos(5, 64, 0);
            // Forty blocks out lies past the radius of 32 sent in the packet.
            BlockPos far = new BlockPos(40, 64, 0);
            // One block below the player, inside either radius, yet it is expected to be hidden,
            // so its ORE category is not among those shown here.
            BlockPos ore = new BlockPos(0, 63, 0);
            // A target with both the STORAGE and ARCHAEOLOGY bits is expected back as ARCHAEOLOGY
            // alone, so the client keeps one category per target.
            BlockPos dig = new BlockPos(0, 64, -6);
            // The packet is built by hand rather than by a server scan, so this test checks the
            // client's filtering apart from the server's. Targets are packed block longs, and the
            // two radii match the config values of 32 and 16.
            PacketDistributor.sendToPlayer(player, new ToolLocatorSync(Level.OVERWORLD.location(), 32, 16, true, List.of(
                    new ToolLocatorSync.Target(near.asLong(), ToolLocatorRules.STORAGE, null),
                    new ToolLocatorSync.Target(far.asLong(), ToolLocatorRules.STORAGE, null),
                    new ToolLocatorSync.Target(ore.asLong(), ToolLocatorRules.ORE, ResourceLocation.parse("minecraft:iron_ore")),
                    new ToolLocatorSync.Target(dig.asLong(), ToolLocatorRules.STORAGE | ToolLocatorRules.ARCHAEOLOGY, null))));
            // One client tick handles the packet and rebuilds the visible list.
            Minecraft.getInstance().runTick();

            assertEquals(Map.of(near, ToolLocatorRules.STORAGE, dig, ToolLocatorRules.ARCHAEOLOGY), ToolLocatorClient.visible().stream()
                    .collect(Collectors.toMap(ToolLocatorClient.Visible::pos, ToolLocatorClient.Visible::category)));
            // Twelve edges of two vertices for each target, in its category's colour, around the block.
            List<MultiBufferSource.Vertex> lines = Minecraft.getInstance().renderBuffers().bufferSource().drawn(RenderType.lines());
            // Two visible targets, twelve edges each, two vertices per edge: 2 × 12 × 2 = 48.
            assertEquals(48, lines.size());
            // Picks out the vertices in the storage colour; the other 24 belong to the archaeology
            // target.
            List<MultiBufferSource.Vertex> storage = lines.stream().filter(vertex -> vertex.color() == 0xFFFFFF00).toList();
            assertEquals(24, storage.size());
            // The 0.01 tolerance absorbs rounding in the vertex positions; a span of exactly one
            // unit on x shows that the box covers one block.
            assertEquals(4.5, storage.stream().mapToDouble(MultiBufferSource.Vertex::x).min().orElseThrow(), 0.01);
            assertEquals(5.5, storage.stream().mapToDouble(MultiBufferSource.Vertex::x).max().orElseThrow(), 0.01);
        } finally {
            server.stopServer();
        }
    }
}
