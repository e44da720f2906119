/*
 * Checks how the Xianqiao manager joins Refined Storage networks on a live test server. start
 * gives each test a fresh server, a joined owner and that owner's player data, and stop shuts the
 * server down after each test. placeDrive sets a disk drive into the world and returns its
 * network; placeManager has the owner place a manager on the drive's east face and returns the
 * manager's node containers. stocked counts the owner's Xianqiao stock by a simulated extraction,
 * so reading it never removes anything.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.player.CyteNexPlayerData;
import com.cytenex.cytenex.network.storage.SourceVeinStorageIndex;
import com.refinedmods.refinedstorage.api.autocrafting.calculation.CancellationToken;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.autocrafting.AutocraftingNetworkComponent;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.common.api.RefinedStorageClientApi;
import com.refinedmods.refinedstorage.common.api.support.network.InWorldNetworkNodeContainer;
import com.refinedmods.refinedstorage.common.storage.diskdrive.DiskDriveBlock;
import com.refinedmods.refinedstorage.common.storage.diskdrive.DiskDriveBlockEntity;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import com.refinedmods.refinedstorage.neoforge.api.RefinedStorageNeoForgeApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RsManagerNetworkTest {
    private static final BlockPos DRIVE = new BlockPos(2, 64, 2);
    /**
     * The block the owner's click on the drive's east face in placeManager lands on.
     */
    private static final BlockPos MANAGER = DRIVE.east();

    @TempDir Path pack;

    private MinecraftServer server;
    private ServerPlayer owner;
    private CyteNexPlayerData data;
    /**
     * Resources for the yuan item and stone, built once per test for comparing against network
     * contents.
     */
    private ItemResource yuan;
    private ItemResource stone;

    @BeforeEach
    void start() {
        server = TestHost.server();
        owner = TestHost.join(server, "Builder");
        data = CyteNexPlayerData.get(owner);
        yuan = ItemResource.ofItemStack(new ItemStack(ModItems.IMMORTAL_YUAN.get()));
        stone = ItemResource.ofItemStack(new ItemStack(Items.STONE));
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    /** The network of a disk drive set into the overworld. */
    private Network placeDrive() {
        server.overworld().setBlockAndUpdate(DRIVE, DiskDriveBlock.BLOCK.defaultBlockState());
        DiskDriveBlockEntity drive = (DiskDriveBlockEntity) server.overworld().getBlockEntity(DRIVE);
        // RsDriveExchange.noted must hold for the new drive before the test goes on.
        assertTrue(RsDriveExchange.noted(drive));
        // The first container's node is enough, as the drive's containers all answer with one
        // network.
        return drive.getContainerProvider().getContainers().iterator().next().node().getNetwork();
    }

    /** The owner places a manager against the drive's east face; the server ticks once. */
    private Set<InWorldNetworkNodeContainer> placeManager() {
        ItemStack stack = new ItemStack(ModItems.XIANQIAO_MANAGER.get());
        owner.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Clicking the EAST face of DRIVE places the manager at DRIVE.east(), which is MANAGER.
        owner.gameMode.useItemOn(owner, owner.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(DRIVE), Direction.EAST, DRIVE, false));
        // The manager joins only after a tick, so the capability is read after it.
        TestHost.tick(server, 1);
        return server.overworld().getCapability(
                RefinedStorageNeoForgeApi.INSTANCE.getNetworkNodeContainerProviderCapability(), MANAGER, null).getContainers();
    }

    private long stocked(Item item) {
        // Long.MAX_VALUE with SIMULATE reports all the stock of that item without taking any.
        return data.extractXianqiaoItem(TerminalEntryKey.of(new ItemStack(item)), Long.MAX_VALUE, TerminalStorageAction.SIMULATE);
    }

    @Test
    void aManagerPlacedNextToANetworkBringsItsOwnersStockAndYuan() {
        // The cap is set straight in persisted data: 1500 yuan.
        owner.getPersistentData().getCompound("PlayerPersisted").putLong("CyteNexImmortalYuanCap", 1500L);
        // Leaves the balance at 1000, 500 below the cap.
        data.depositImmortalYuan(1000L);
        data.insertStackFromPlayerInventory(new ItemStack(Items.STONE, 30));
        Network network = placeDrive();
        Set<InWorldNetworkNodeContainer> containers = placeManager();

        // The manager exposes 3 containers, each checked on the next line to be in the drive's
        // network.
        assertEquals(3, containers.size());
        containers.forEach(container -> assertSame(network, container.node().getNetwork()));
        StorageNetworkComponent storage = network.getComponent(StorageNetworkComponent.class);
        // containsAll is used because the storage may hold other resources besides these two.
        assertTrue(storage.getAll().containsAll(List.of(new ResourceAmount(stone, 30L), new ResourceAmount(yuan, 1000L))));
        // Extracting 10 stone through RS takes it from the owner's stock: 30 minus 10 leaves the
        // 20 checked next.
        assertEquals(10L, storage.extract(stone, 10L, Action.EXECUTE, Actor.EMPTY));
        assertEquals(20L, stocked(Items.STONE));
        // Yuan goes to the owner's balance, not the stock, and only up to the cap.
        assertEquals(500L, storage.insert(yuan, 800L, Action.EXECUTE, Actor.EMPTY));
        assertEquals(1500L, data.getImmortalYuan());
        assertEquals(0L, stocked(ModItems.IMMORTAL_YUAN.get()));
        // RS draws the mod's resource with the mod's rendering.
        assertSame(RsExternalResourceRendering.INSTANCE, RefinedStorageClientApi.INSTANCE.getResourceRendering(RsExternalResource.class));
    }

    @Test
    void anOwnerlessManagerWaitsAndJoinsOnceOwned() {
        // Set directly into the world, the manager has no owner.
        server.overworld().setBlockAndUpdate(MANAGER, ModBlocks.XIANQIAO_MANAGER.get().defaultBlockState());
        Network network = placeDrive();
        TestHost.tick(server, 3);
        // Three ticks on, the ownerless manager still offers no node containers.
        assertNull(server.overworld().getCapability(RefinedStorageNeoForgeApi.INSTANCE.getNetworkNodeContainerProviderCapability(), MANAGER, null));

        ((XianqiaoManagerBlockEntity) server.overworld().getBlockEntity(MANAGER)).setOwner(owner.getUUID());
        // One tick after the owner is set, the manager's containers are in the drive's network.
        TestHost.tick(server, 1);
        server.overworld().getCapability(RefinedStorageNeoForgeApi.INSTANCE.getNetworkNodeContainerProviderCapability(), MANAGER, null)
                .getContainers().forEach(container -> assertSame(network, container.node().getNetwork()));
    }

    @Test
    void anRsOrderFor192CobblestoneAt5YuanPer64Takes15Yuan() throws IOException {
        // One definition, quarry: 64 cobblestone per batch for 5 yuan.
        Path quarry = Files.createDirectories(pack.resolve("data/veins/source_definitions")).resolve("quarry.json");
        Files.writeString(quarry, "{\"output\": \"minecraft:cobblestone\", \"yuan_cost\": 5, \"outputs_per_batch\": 64}");
        server.addDataPack(pack);
        server.reloadResources();
        data.depositImmortalYuan(1000L);
        // Manager and vein are registered straight in the index at the origin and one block east,
        // with no blocks placed.
        SourceVeinStorageIndex.get(server).setManager(server.overworld(), BlockPos.ZERO, owner.getUUID());
        SourceVeinStorageIndex.get(server).setVein(server.overworld(), BlockPos.ZERO.east(), ResourceLocation.parse("veins:quarry"));
        AutocraftingNetworkComponent autocrafting = placeDrive().getComponent(AutocraftingNetworkComponent.class);
        placeManager();

        ItemResource cobblestone = ItemResource.ofItemStack(new ItemStack(Items.COBBLESTONE));
        // The quarry vein gives exactly one pattern for cobblestone.
        assertEquals(1, autocrafting.getPatternsByOutput(cobblestone).size());
        // 192 is 3 batches of 64, so at 5 yuan each the task costs 15.
        assertTrue(autocrafting.startTask(cobblestone, 192L, Actor.EMPTY, false, CancellationToken.NONE).isPresent());
        // The manager's exchange node runs the task RS handed it on the next tick.
        TestHost.tick(server, 1);
        // 1000 minus the 15 yuan for three batches leaves 985.
        assertEquals(985L, data.getImmortalYuan());
        assertEquals(192L, stocked(Items.COBBLESTONE));
    }
}
