/*
 * Drives the miniature immortal ruin end to end on a started server. A datapack of spirit recipes
 * is written to a temporary folder, and a block shell is built around CORE. The ruin item is then
 * used there, and the player's client presses menu buttons to set each face's mode. Tests tick the
 * server and count items in chests, in the machine's inventories, in the Xianqiao store and as
 * dropped entities. The block above the core chooses the machine: a treasure basin forms the
 * spirit compressor and an enchanting table the book machine. The Reversed flag on the item picks
 * decompression or splitting.
 */
package com.cytenex.cytenex.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.client.screen.SpiritCompressorScreen;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiniatureImmortalRuinTest {
    private static final BlockPos CORE = new BlockPos(8, 64, 8);
    /**
     * Menu button ids. UP, WEST and EAST equal the Direction ordinals 1, 4 and 5, and repeated
     * presses cycle that face's mode. One press gives passive pull, three give active pull and
     * four give active push. XIANQIAO and REDSTONE toggle the Xianqiao output and the redstone
     * mode.
     */
    private static final int UP = 1, WEST = 4, EAST = 5, XIANQIAO = 6, REDSTONE = 9000;

    /**
     * JUnit gives each test a fresh directory, which serves as the datapack root.
     */
    @TempDir Path pack;

    /** A server whose datapack holds 9 iron ingots to an iron block and back. */
    private MinecraftServer server() throws Exception {
        // Recipe files go under data/<namespace>/recipe, so these become recipes of the ruin_test
        // namespace.
        Path recipes = Files.createDirectories(pack.resolve("data/ruin_test/recipe"));
        // input_count 9 makes nine ingots one block. Twenty ingots therefore give 2 blocks and
        // leave 2 ingots behind.
        Files.writeString(recipes.resolve("iron_block.json"), "{\"type\": \"cytenex:spirit_compression\", \"input_count\": 9, \"recipe\": "
                + "{\"ingredient\": {\"item\": \"minecraft:iron_ingot\"}, \"result\": {\"id\": \"minecraft:iron_block\"}}}");
        // One block gives 9 ingots, so 3 blocks give 27 and 4 blocks give 36.
        Files.writeString(recipes.resolve("iron_ingots.json"), "{\"type\": \"cytenex:spirit_decompression\", \"input_count\": 1, \"recipe\": "
                + "{\"ingredient\": {\"item\": \"minecraft:iron_block\"}, \"result\": {\"id\": \"minecraft:iron_ingot\", \"count\": 9}}}");
        MinecraftServer server = TestHost.server();
        // The pack is added after the server has started, so its recipes exist only once resources
        // are reloaded.
        server.addDataPack(pack);
        server.reloadResources();
        return server;
    }

    /** The 3x3x3 shell around CORE, with top above the core (left out when null), and the ruin item placed at CORE by the player. */
    private static MiniatureImmortalRuinBlockEntity build(ServerPlayer player, Block top, boolean reversed) {
        ServerLevel level = player.serverLevel();
        for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) for (int x = -1; x <= 1; x++) {
            // In the middle layer, the core and the four edge-centres are air and the corners are
            // chains. In the top and bottom layers, the centre holds the miner below or top above,
            // the edge-centres hold chains and the corners hold world barriers. For example,
            // (1,0,1) is a chain and (1,1,1) a barrier.
            boolean centre = x == 0 && z == 0, edge = x == 0 || z == 0;
            Block block = y == 0 ? (edge ? Blocks.AIR : Blocks.CHAIN)
                    : centre ? (y < 0 ? ModBlocks.WORLD_SHARD_MINER.get() : top) : edge ? Blocks.CHAIN : ModBlocks.WORLD_BARRIER.get();
            // A null top places nothing, so the shell stays unformed until a block is set above
            // the core later.
            if (block != null) level.setBlockAndUpdate(CORE.offset(x, y, z), block.defaultBlockState());
        }
        ItemStack ruin = new ItemStack(ModItems.MINIATURE_IMMORTAL_RUIN.get());
        CompoundTag data = new CompoundTag();
        // The Reversed flag travels in the item's custom data, and the placed ruin takes it as its
        // direction.
        data.putBoolean("Reversed", reversed);
        ruin.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        use(player, ruin);
        // Using the item on CORE places the ruin, so its block entity is read back from the level.
        return (MiniatureImmortalRuinBlockEntity) level.getBlockEntity(CORE);
    }

    private static void use(ServerPlayer player, ItemStack stack) {
        player.setPos(CORE.getX() + 0.5, CORE.getY(), CORE.getZ() + 3.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The use targets the top face of CORE. With an empty hand it opens the ruin's menu, as
        // the tests rely on.
        player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(CORE), Direction.UP, CORE, false));
    }

    /** A chest two blocks out from the core on that side, holding the stacks. */
    private static IItemHandler chest(ServerLevel level, Direction side, ItemStack... stacks) {
        // The air edge-centre of the shell lies between this chest and the core, so the chest sits
        // just outside the shell.
        level.setBlockAndUpdate(CORE.relative(side, 2), Blocks.CHEST.defaultBlockState());
        IItemHandler chest = level.getCapability(Capabilities.ItemHandler.BLOCK, CORE.relative(side, 2), null);
        for (ItemStack stack : stacks) ItemHandlerHelper.insertItem(chest, stack, false);
        return chest;
    }

    /** Presses the buttons of the open menu on the player's client, as its screen does. */
    private static void press(int... buttons) {
        Minecraft client = Minecraft.getInstance();
        // Each press goes through the client's game mode in order, so the server receives it as it
        // would from the screen.
        for (int button : buttons) client.gameMode.handleInventoryButtonClick(client.player.containerMenu.containerId, button);
    }

    /**
     * from is inclusive and to exclusive. Chests have 27 slots. In compressor and book
     * inventories, slots 0 to 11 hold input and slot 12 the output. The decompression inventory
     * uses slot 0 as input and slots 1 to 12 as output.
     */
    private static int count(IItemHandler handler, int from, int to) {
        int count = 0;
        for (int slot = from; slot < to; slot++) count += handler.getStackInSlot(slot).getCount();
        return count;
    }

    private static ItemStack book(ServerLevel level, Map<ResourceKey<Enchantment>, Integer> levels) {
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        levels.forEach((key, value) -> enchantments.set(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), value));
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        EnchantmentHelper.setEnchantments(book, enchantments.toImmutable());
        return book;
    }

    private static int level(ServerLevel level, ItemStack stack, ResourceKey<Enchantment> key) {
        // getEnchantmentsForCrafting reads the enchantments a book stores, and getLevel answers 0
        // for one it lacks.
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key));
    }

    @Test
    void aBuiltRuinCompressesIronByTheDatapackRecipeThroughItsFacesAndIntoXianqiao() throws Exception {
        MinecraftServer server = server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestHost.join(server, "Builder");
        MiniatureImmortalRuinBlockEntity ruin = build(player, null, false);
        IItemHandler west = chest(level, Direction.WEST, new ItemStack(Items.IRON_INGOT, 20));
        IItemHandler east = chest(level, Direction.EAST);
        use(player, ItemStack.EMPTY);
        // West pulls actively, east pushes actively, and the ruin runs only while powered.
        press(WEST, WEST, WEST, EAST, EAST, EAST, EAST, REDSTONE);
        TestHost.tick(server, 2);
        // Without a block above the core the shell is unformed, so two ticks move nothing.
        assertEquals(20, count(west, 0, 27), "an unformed shell does nothing");
        level.setBlockAndUpdate(CORE.above(), ModBlocks.TREASURE_BASIN.get().defaultBlockState());
        TestHost.tick(server, 2);
        // The basin forms the ruin, but REDSTONE set it to need a signal.
        assertEquals(20, count(west, 0, 27), "an unpowered ruin waits");

        level.setBlockAndUpdate(CORE.below(2), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // In one tick all 20 ingots are pulled and 9 + 9 become 2 blocks in slot 12, leaving 2
        // ingots in slots 0 to 11.
        TestHost.tick(server, 1);
        ItemStackHandler inventory = ruin.compressor().inventory;
        assertEquals(0, count(west, 0, 27));
        assertTrue(inventory.getStackInSlot(12).is(Items.IRON_BLOCK));
        assertEquals(2, inventory.getStackInSlot(12).getCount());
        assertEquals(2, count(inventory, 0, 12));
        // The following tick pushes the 2 blocks out through the east face.
        TestHost.tick(server, 1);
        assertEquals(2, count(east, 0, 27));
        assertTrue(inventory.getStackInSlot(12).isEmpty());

        // The menu closed when the basin changed what the ruin is; it opens again as the spirit compressor.
        use(player, ItemStack.EMPTY);
        // This turns the Xianqiao output on.
        press(XIANQIAO);
        ItemHandlerHelper.insertItem(west, new ItemStack(Items.IRON_INGOT, 16), false);
        TestHost.tick(server, 1);
        PersonalStorageNetwork.Endpoint storage = PersonalStorageNetwork.resolveXianqiao(server, player.getUUID(), () -> { });
        // The 16 new ingots plus the 2 left over make 18, exactly 2 blocks. Both reach the
        // player's Xianqiao store, so slots 0 to 12 end empty.
        assertEquals(2, storage.extract(new ItemStack(Items.IRON_BLOCK), 64, true).getCount());
        assertEquals(0, count(inventory, 0, 13));
        assertEquals(2, count(east, 0, 27), "faces do not push while output goes to the Xianqiao");
        server.stopServer();
    }

    @Test
    void theReversedRuinDecompressesKeepsItsStockOverARestartAndEjectsItWhenTheShellBreaks() throws Exception {
        MinecraftServer server = server();
        ServerPlayer player = TestHost.join(server, "Reverser");
        MiniatureImmortalRuinBlockEntity ruin = build(player, ModBlocks.TREASURE_BASIN.get(), true);
        use(player, ItemStack.EMPTY);
        // One UP press sets the upper face to passive pull.
        press(UP);
        TestHost.tick(server, 1);
        // A hopper above the basin would insert here: the basin is the ruin's upper face, pulling passively.
        assertTrue(ItemHandlerHelper.insertItem(server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, CORE.above(), Direction.UP),
                new ItemStack(Items.IRON_BLOCK, 3), false).isEmpty());
        TestHost.tick(server, 1);
        // Three blocks at 9 ingots each give 27 in slots 1 to 12, and input slot 0 is left empty.
        assertEquals(27, count(ruin.compressor().decompressionInventory, 1, 13));
        assertEquals(0, count(ruin.compressor().decompressionInventory, 0, 1));
        server.stopServer();

        // A new server on the same storage reloads the world, which shows that the ruin's stock
        // and face modes were saved.
        MinecraftServer restarted = new MinecraftServer(server.storage());
        restarted.start();
        ServerLevel level = restarted.overworld();
        ruin = (MiniatureImmortalRuinBlockEntity) level.getBlockEntity(CORE);
        assertEquals(27, count(ruin.compressor().decompressionInventory, 1, 13));
        assertEquals(RuinMachine.PASSIVE_PULL, ruin.compressor().mode(UP));
        TestHost.tick(restarted, 1);
        // This world has no recipe until the datapack is added again and reloaded.
        IItemHandler top = level.getCapability(Capabilities.ItemHandler.BLOCK, CORE.above(), Direction.UP);
        // Without the recipe the face refuses the block and hands back the whole stack of 1.
        assertEquals(1, ItemHandlerHelper.insertItem(top, new ItemStack(Items.IRON_BLOCK), false).getCount());
        restarted.addDataPack(pack);
        restarted.reloadResources();
        assertTrue(ItemHandlerHelper.insertItem(top, new ItemStack(Items.IRON_BLOCK), false).isEmpty());
        TestHost.tick(restarted, 1);
        // Removing the basin breaks the shell.
        level.setBlockAndUpdate(CORE.above(), Blocks.AIR.defaultBlockState());
        TestHost.tick(restarted, 1);
        assertEquals(0, count(ruin.compressor().decompressionInventory, 0, 13));
        // The 27 stored ingots plus 9 from the fourth block make 36, all dropped as item entities.
        // No player joined the restarted server, so every entity is an item and the cast holds.
        assertEquals(36, level.getAllEntities().stream().mapToInt(entity -> ((ItemEntity) entity).getItem().getCount()).sum());
        restarted.stopServer();
    }

    @Test
    void anEnchantingTableRuinMergesBooksChargingThemOnlyWhenTheProductIsTakenAndVoidsItWhenTornDown() throws Exception {
        MinecraftServer server = server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestHost.join(server, "Enchanter");
        MiniatureImmortalRuinBlockEntity ruin = build(player, Blocks.ENCHANTING_TABLE, false);
        IItemHandler west = chest(level, Direction.WEST, book(level, Map.of(Enchantments.SHARPNESS, 3)), book(level, Map.of(Enchantments.UNBREAKING, 2)));
        IItemHandler east = chest(level, Direction.EAST);
        use(player, ItemStack.EMPTY);
        press(WEST, WEST, WEST, EAST, EAST, EAST, EAST);
        TestHost.tick(server, 1);
        // Index 2 holds the merging machine's inventory, and the splitting test reads index 3.
        ItemStackHandler inventory = ruin.machineInventories().get(2);
        assertEquals(2, count(inventory, 0, 12), "the books stay until the product is taken");
        // After one tick both books are still in the input and the merged book waits in slot 12.
        assertEquals(1, count(inventory, 12, 13));
        TestHost.tick(server, 1);
        ItemStack product = east.getStackInSlot(0);
        assertTrue(product.is(Items.ENCHANTED_BOOK));
        assertEquals(3, level(level, product, Enchantments.SHARPNESS));
        assertEquals(2, level(level, product, Enchantments.UNBREAKING));
        // The next tick pushes the product east with Sharpness 3 and Unbreaking 2, and only then
        // are both input books consumed.
        assertEquals(0, count(inventory, 0, 13), "taking the product paid for both books");

        ItemHandlerHelper.insertItem(west, book(level, Map.of(Enchantments.SHARPNESS, 1)), false);
        TestHost.tick(server, 1);
        assertEquals(1, count(inventory, 12, 13));
        // One new Sharpness 1 book has been merged into an uncollected product, and now the table
        // is removed, breaking the shell.
        level.setBlockAndUpdate(CORE.above(), Blocks.AIR.defaultBlockState());
        TestHost.tick(server, 2);
        assertEquals(0, count(inventory, 12, 13), "the uncollected product is voided");
        assertEquals(1, count(inventory, 0, 12), "its material stays, uncharged");
        // The east chest still holds only the first product.
        assertEquals(1, count(east, 0, 27));
        server.stopServer();
    }

    @Test
    void theReversedEnchantingRuinSplitsABookIntoSingleBooks() throws Exception {
        MinecraftServer server = server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestHost.join(server, "Splitter");
        MiniatureImmortalRuinBlockEntity ruin = build(player, Blocks.ENCHANTING_TABLE, true);
        chest(level, Direction.WEST, book(level, Map.of(Enchantments.SHARPNESS, 3, Enchantments.UNBREAKING, 2)));
        IItemHandler east = chest(level, Direction.EAST);
        use(player, ItemStack.EMPTY);
        press(WEST, WEST, WEST, EAST, EAST, EAST, EAST);
        // The first tick pulls and splits the book, and the second pushes the results east.
        TestHost.tick(server, 2);
        ItemStackHandler inventory = ruin.machineInventories().get(3);
        assertEquals(0, count(inventory, 0, 13), "the spent book is charged and not returned");
        // Sharpness 3 with Unbreaking 2 splits into two books, each holding one enchantment at its
        // original level.
        assertEquals(List.of(3, 2), List.of(level(level, east.getStackInSlot(0), Enchantments.SHARPNESS), level(level, east.getStackInSlot(1), Enchantments.UNBREAKING)));
        assertEquals(1, EnchantmentHelper.getEnchantmentsForCrafting(east.getStackInSlot(1)).keySet().size());
        assertEquals(2, count(east, 0, 27));
        server.stopServer();
    }

    @Test
    void theScreenShowsTheRuinAndItsButtonsChangeTheMachine() throws Exception {
        MinecraftServer server = server();
        ServerPlayer player = TestHost.join(server, "Configurer");
        MiniatureImmortalRuinBlockEntity ruin = build(player, ModBlocks.TREASURE_BASIN.get(), false);
        use(player, ItemStack.EMPTY);
        // The empty-hand use must open the spirit compressor screen on the client.
        SpiritCompressorScreen screen = assertInstanceOf(SpiritCompressorScreen.class, Minecraft.getInstance().screen);
        assertTrue(texts(screen).containsAll(List.of("Spirit Compressor", "Ruin formed")));
        // Removing a middle-layer corner chain breaks the shell, and the screen's status changes
        // after one tick.
        server.overworld().setBlockAndUpdate(CORE.offset(1, 0, 1), Blocks.AIR.defaultBlockState());
        TestHost.tick(server, 1);
        assertTrue(texts(screen).contains("Ruin incomplete"));

        AbstractWidget up = screen.children().stream().map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().equals("Up")).findFirst().orElseThrow();
        // Face buttons stay hidden until the gear button is clicked.
        assertFalse(up.visible);
        click(screen, "⚙");
        click(screen, up);
        click(screen, "Xianqiao output: off");
        click(screen, "Redstone: ignored");
        // Clicking Up once sets the upper face, Direction.UP ordinal 1, to passive pull, just as
        // one UP press did in the reversed test.
        assertEquals(RuinMachine.PASSIVE_PULL, ruin.machine().mode(Direction.UP.ordinal()));
        assertTrue(ruin.machine().xianqiaoOutput());
        // redstoneMode 1 is the mode shown as "Redstone: needs signal".
        assertEquals(1, ruin.redstoneMode());
        TestHost.tick(server, 1);
        assertTrue(texts(screen).containsAll(List.of("Xianqiao output: on", "Redstone: needs signal", "Down", "Up", "North", "South", "West", "East")));
        server.stopServer();
    }

    private static List<String> texts(SpiritCompressorScreen screen) {
        // Ticking first refreshes the screen from the synced menu. Render then records every draw,
        // and only the text draws are kept.
        screen.tick();
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        return graphics.drawn().stream().filter(drawn -> drawn.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
    }

    private static void click(SpiritCompressorScreen screen, String message) {
        click(screen, screen.children().stream().map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().equals(message)).findFirst().orElseThrow());
    }

    private static void click(SpiritCompressorScreen screen, AbstractWidget widget) {
        // This clicks one pixel inside the widget's top-left corner with button 0, and the screen
        // must report the click as handled.
        assertTrue(screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0));
    }
}
