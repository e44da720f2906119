/*
 * Checks, on a live test server, how the mod's Xianqiao manager, exchange cell and resource key
 * type fit into Applied Energistics 2 grids. Each test starts its own server from TestHost and
 * stops it at the end. The owner helper writes two vein definitions into a temporary data pack,
 * reloads, and has a joined player place a source vein manager with two veins beside it. The first
 * two tests then trade through the grid's storage and crafting services with stored and
 * buyCobblestone, and the last two cover garbage collection of a broken drive and the key type's
 * codec, packet and drawing.
 */
package com.cytenex.cytenex.compat.ae2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.client.AEKeyRendering;
import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.ticking.IGridTickable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.AEKeyTypes;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;
import appeng.block.storage.DriveBlock;
import appeng.blockentity.storage.DriveBlockEntity;

import com.cytenex.core.resource.ResourceChannelKey;
import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.item.ModDataComponents;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.player.CyteNexPlayerData;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XianqiaoAe2Test {
    /**
     * The source vein manager goes here, with the cobble vein one block east and the coal vein one
     * block north.
     */
    private static final BlockPos VEINS = new BlockPos(0, 64, 0);
    /**
     * Eight blocks east of VEINS, so the Xianqiao manager is placed apart from the vein blocks.
     */
    private static final BlockPos MANAGER = new BlockPos(8, 64, 0);
    private static final IActionSource SOURCE = IActionSource.empty();

    /**
     * JUnit gives each test a fresh empty directory here; definition writes the data pack files
     * into it.
     */
    @TempDir Path pack;

    /** An owner whose vein sells 64 cobblestone for 5 yuan and whose other vein gives coal for free. */
    private ServerPlayer owner(MinecraftServer server) throws IOException {
        // The definitions must be on disk before addDataPack and reloadResources, since the reload
        // is what reads them.
        definition("cobble", "{\"output\": \"minecraft:cobblestone\", \"yuan_cost\": 5, \"outputs_per_batch\": 64}");
        definition("coal", "{\"output\": \"minecraft:coal\"}");
        server.addDataPack(pack);
        server.reloadResources();
        ServerPlayer player = TestHost.join(server, "Gridder");
        // Each placement goes through place, so the blocks are placed by this player as if by
        // hand.
        place(player, new ItemStack(ModItems.SOURCE_VEIN_MANAGER.get()), VEINS);
        place(player, vein("veins:cobble"), VEINS.east());
        place(player, vein("veins:coal"), VEINS.north());
        return player;
    }

    private void definition(String name, String json) throws IOException {
        // Under data/veins/source_definitions the file name becomes the path of a veins: id, so
        // "cobble" is what vein("veins:cobble") points at.
        Path file = pack.resolve("data/veins/source_definitions/" + name + ".json");
        // createDirectories leaves existing folders alone, so the second definition call in owner
        // does not fail.
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    private static ItemStack vein(String source) {
        ItemStack stack = new ItemStack(ModItems.SOURCE_VEIN.get());
        // The data component ties the placed vein to one definition id; ResourceLocation.parse
        // throws on a malformed id.
        stack.set(ModDataComponents.SOURCE_DEFINITION_ID.get(), ResourceLocation.parse(source));
        return stack;
    }

    private static void place(ServerPlayer player, ItemStack stack, BlockPos pos) {
        // The stack is put in the main hand as well as passed in, so the use sees the player
        // holding it; the hit aims at the centre of pos on its UP face.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static long stored(IGrid grid, Item item) {
        // Reads the whole grid inventory, so stock from every provider on the grid is summed under
        // one item key.
        return grid.getStorageService().getInventory().getAvailableStacks().get(AEItemKey.of(item));
    }

    /** The grid buys one batch per 5 yuan pushed: 15 yuan give 192 cobblestone and go to the owner's balance. */
    private static void buyCobblestone(IGrid grid, ServerPlayer player) {
        // getFirst throws if the list is empty, before the size check below is reached.
        IPatternDetails pattern = grid.getCraftingService().getPatterns().getFirst();
        assertEquals(1, grid.getCraftingService().getPatterns().size());
        // A multiplier of 5 and an output of 64 are the cobble definition's yuan_cost and
        // outputs_per_batch.
        assertEquals(5, pattern.getInputs()[0].getMultiplier());
        assertEquals(64, pattern.getOutputs().getFirst().amount());
        AEItemKey yuan = AEItemKey.of(ModItems.IMMORTAL_YUAN.get());
        KeyCounter inputs = new KeyCounter();
        // 15 yuan at 5 per batch is 3 batches; 3 times 64 gives the 192 cobblestone checked below.
        inputs.add(yuan, 15);
        // The balance is read first so the check is on the change, whatever the owner held before.
        long before = CyteNexPlayerData.get(player).getImmortalYuan();
        assertTrue(grid.getCraftingService().pushPattern(pattern, new KeyCounter[]{inputs}));
        // The push takes all 15 yuan out of the counter, leaving none behind.
        assertEquals(0, inputs.get(yuan));
        assertEquals(before + 15, CyteNexPlayerData.get(player).getImmortalYuan());
        assertEquals(192, stored(grid, Items.COBBLESTONE));
    }

    @Test
    void anOwnedManagerBringsItsOwnersStockAndPaidOffersIntoTheGrid() throws IOException {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = owner(server);
        place(player, new ItemStack(ModItems.XIANQIAO_MANAGER.get()), MANAGER);
        // Right after placing there is no node on the UP side yet; it only appears after a tick.
        assertNull(GridHelper.getNodeHost(server.overworld(), MANAGER).getGridNode(Direction.UP));
        TestHost.tick(server, 1);
        IGridNode node = GridHelper.getNodeHost(server.overworld(), MANAGER).getGridNode(Direction.UP);
        IGrid grid = node.getGrid();

        // Stock inserted into the player's data shows up in the grid at once, with no tick in
        // between.
        CyteNexPlayerData.get(player).insertStackFromPlayerInventory(new ItemStack(Items.DIRT, 5));
        assertEquals(5, stored(grid, Items.DIRT));
        // The free vein is not a pattern; its coal is taken from the grid for nothing, the paid cobblestone is not.
        buyCobblestone(grid, player);
        MEStorage network = grid.getStorageService().getInventory();
        // Ten coal are asked for and ten come out, though none was ever stored.
        assertEquals(10, network.extract(AEItemKey.of(Items.COAL), 10, Actionable.MODULATE, SOURCE));
        // Of 500 asked for, only the 192 bought come out; extracting does not buy more batches.
        assertEquals(192, network.extract(AEItemKey.of(Items.COBBLESTONE), 500, Actionable.MODULATE, SOURCE));

        // Broken and placed again, the manager is a new node in a grid that again holds the stock.
        assertTrue(player.gameMode.destroyBlock(MANAGER));
        // Breaking the block leaves the old node inactive.
        assertFalse(node.isActive());
        place(player, new ItemStack(ModItems.XIANQIAO_MANAGER.get()), MANAGER);
        TestHost.tick(server, 1);
        IGridNode rebuilt = GridHelper.getNodeHost(server.overworld(), MANAGER).getGridNode(Direction.UP);
        assertNotSame(node, rebuilt);
        // The 5 dirt are back because the stock is kept with the owner's data, not with the block.
        assertEquals(5, stored(rebuilt.getGrid(), Items.DIRT));
        server.stopServer();
    }

    @Test
    void aDriveWithAnExchangeCellSellsItsOwnersOffersAndAManagerBesideItAddsNoSecondCopy() throws IOException {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = owner(server);
        UUID owner = player.getUUID();
        // Any book becomes an active exchange cell for this owner; returning null for other stacks
        // leaves them to AE2's other handlers.
        StorageCells.addCellHandler(stack -> {
            if (!stack.is(Items.BOOK)) return null;
            XianqiaoExchangeStorageCell cell = new XianqiaoExchangeStorageCell(owner, owner, Component.literal("cell"));
            cell.setActive(true);
            return cell;
        });
        BlockPos drivePos = new BlockPos(8, 64, 4);
        server.overworld().setBlockAndUpdate(drivePos, DriveBlock.DRIVE.defaultBlockState());
        DriveBlockEntity drive = (DriveBlockEntity) server.overworld().getBlockEntity(drivePos);
        // Putting the book in slot 0 mounts the cell, so the drive's grid offers the owner's stock
        // and patterns with no manager yet.
        drive.getInternalInventory().setStackInSlot(0, new ItemStack(Items.BOOK));
        IGrid grid = drive.getMainNode().getGrid();
        buyCobblestone(grid, player);

        place(player, new ItemStack(ModItems.XIANQIAO_MANAGER.get()), drivePos.above());
        // 25 ticks give the new manager time to join; assertSame shows it joined the drive's grid
        // and did not make a grid of its own.
        TestHost.tick(server, 25);
        assertSame(grid, GridHelper.getNodeHost(server.overworld(), drivePos.above()).getGridNode(Direction.UP).getGrid());
        // Still 192 and not 384: with the manager in the same grid, the stock is counted once.
        assertEquals(192, stored(grid, Items.COBBLESTONE));
        // A remount between the manager's rescans decides again: the cell out, the manager brings the stock; back in, only the drive.
        drive.getInternalInventory().setStackInSlot(0, ItemStack.EMPTY);
        assertEquals(192, stored(grid, Items.COBBLESTONE));
        drive.getInternalInventory().setStackInSlot(0, new ItemStack(Items.BOOK));
        assertEquals(192, stored(grid, Items.COBBLESTONE));

        // The drive's node ticks its provider, which polls: the vein's pattern goes within a second of the vein.
        IGridNode driveNode = drive.getMainNode().getNode();
        // assertInstanceOf returns the cast value; the next line checks that the same provider
        // object also serves as the node's crafting provider.
        ICraftingProvider provider = assertInstanceOf(XianqiaoAe2DriveCraftingProvider.class, driveNode.getService(IGridTickable.class));
        assertSame(provider, driveNode.getService(ICraftingProvider.class));
        assertTrue(player.gameMode.destroyBlock(VEINS.east()));
        // Right after the vein is broken the provider still lists its pattern; only after the
        // ticks below does it drop.
        assertEquals(1, provider.getAvailablePatterns().size());
        TestHost.tick(server, 20);
        assertEquals(0, provider.getAvailablePatterns().size());
        server.stopServer();
    }

    @Test
    void aBrokenDriveIsLeftToTheCollectorWithItsExchangeProvider() {
        MinecraftServer server = TestHost.server();
        BlockPos pos = new BlockPos(8, 64, 4);
        server.overworld().setBlockAndUpdate(pos, DriveBlock.DRIVE.defaultBlockState());
        // A weak reference lets the test watch the block entity without keeping it alive itself.
        WeakReference<BlockEntity> drive = new WeakReference<>(server.overworld().getBlockEntity(pos));
        server.overworld().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        // One tick lets the server finish removing the broken drive.
        TestHost.tick(server, 1);
        // System.gc is only a request, so it is retried up to 20 times, stopping as soon as the
        // entity is gone.
        for (int i = 0; i < 20 && drive.get() != null; i++) System.gc();
        // Null means nothing still holds the old drive, its exchange provider included.
        assertNull(drive.get());
        server.stopServer();
    }

    @Test
    void ae2KnowsTheModsKeyTypeAndDrawsItsKeysByTheirId() {
        MinecraftServer server = TestHost.server();
        // A key for one resource channel, built from a channel name and a resource id.
        CyteNexExternalResourceKey key = new CyteNexExternalResourceKey(new ResourceChannelKey("energy", "cytenex:spirit_qi"));
        // The type is looked up by its registered id; assertSame shows the key reports that very
        // type.
        AEKeyType type = AEKeyTypes.get(ResourceLocation.parse("cytenex:external_resource"));
        assertSame(type, key.getType());
        // AE2 saves a key through its type's codec and sends it through the type's packet reader.
        assertEquals(key, type.codec().codec().parse(NbtOps.INSTANCE, key.toTag(server.registryAccess())).getOrThrow());
        // The buffer is bound to the server's registry access, which RegistryFriendlyByteBuf needs
        // to write registry-backed values.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(server.registryAccess());
        key.writeToPacket(buffer);
        assertEquals(key, type.readFromPacket(buffer));
        GuiGraphics graphics = new GuiGraphics();
        AEKeyRendering.drawInGui(Minecraft.getInstance(), graphics, 0, 0, key);
        // The key is drawn as the text of its resource id.
        assertEquals("cytenex:spirit_qi", graphics.drawn().getFirst().text());
        server.stopServer();
    }
}
