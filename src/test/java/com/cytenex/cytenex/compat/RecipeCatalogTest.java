/*
 * Checks the spirit compressor recipe catalog loaded from a temporary data pack. The client must
 * receive the same entries as the server at login and again after a reload. The JEI and EMI
 * integrations must list compression and decompression separately, with their input counts.
 * server() writes three recipe files, adds the pack and reloads, so each test starts from that
 * catalog, and recipe() can add files before another reload. FilterMenu records setFilter calls so
 * that JEI ghost drops onto the stabilized ruin screen can be checked by side and slot.
 */
package com.cytenex.cytenex.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.client.screen.AdvancedXianqiaoInterfaceScreen;
import com.cytenex.cytenex.client.screen.StabilizedMiniatureImmortalRuinScreen;
import com.cytenex.cytenex.compat.emi.SpiritCompressorEmiRecipe;
import com.cytenex.cytenex.compat.jei.SpiritCompressorJeiCategory;
import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;
import com.cytenex.cytenex.compressor.SpiritCompressorRecipes.Entry;
import com.cytenex.cytenex.menu.custom.SideFilterMenu;

import dev.emi.emi.api.widget.SlotWidget;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Emi;
import standin.Jei;

class RecipeCatalogTest {
    /**
     * JUnit supplies each test a fresh directory, used here as the data pack root.
     */
    @TempDir Path pack;

    private void recipe(String name, String type, int count, String input, String result, String extra) throws Exception {
        // Writes data/catalog_test/recipe/<name>.json with the type cytenex:<type>, input_count, a
        // minecraft item ingredient and the given result object. extra is spliced in just before
        // the closing brace, so it must be empty or begin with a comma.
        Path recipes = Files.createDirectories(pack.resolve("data/catalog_test/recipe"));
        Files.writeString(recipes.resolve(name + ".json"), "{\"type\": \"cytenex:" + type + "\", \"input_count\": " + count
                + ", \"recipe\": {\"ingredient\": {\"item\": \"minecraft:" + input + "\"}, \"result\": " + result + "}" + extra + "}");
    }

    /** Two compression recipes (one with an extra counted input) and one decompression recipe with an extra result. */
    private MinecraftServer server() throws Exception {
        recipe("iron_block", "spirit_compression", 9, "iron_ingot", "{\"id\": \"minecraft:iron_block\"}",
                ", \"additional_inputs\": [{\"ingredient\": {\"item\": \"minecraft:coal\"}, \"count\": 2}]");
        recipe("stone", "spirit_compression", 4, "cobblestone", "{\"id\": \"minecraft:stone\"}", "");
        recipe("iron_ingots", "spirit_decompression", 1, "iron_block", "{\"id\": \"minecraft:iron_ingot\", \"count\": 8}",
                ", \"additional_results\": [{\"id\": \"minecraft:raw_iron\"}]");
        MinecraftServer server = TestHost.server();
        // The pack is added before reloadResources so the three recipes are in the catalog once it
        // returns.
        server.addDataPack(pack);
        server.reloadResources();
        return server;
    }

    @Test
    void catalogReachesTheClientOnLoginAndAfterReload() throws Exception {
        MinecraftServer server = server();
        ServerPlayer player = TestHost.join(server, "Cataloguer");
        List<Entry> client = SpiritCompressorRecipes.allEntries(Minecraft.getInstance().level);
        // Compares ids in order between the server's list and the client's list.
        assertEquals(SpiritCompressorRecipes.allEntries(player.level()).stream().map(Entry::id).toList(), client.stream().map(Entry::id).toList());
        assertEquals(3, client.size());
        // Entries are taken by position: the first must be the iron block recipe and the third the
        // iron ingots recipe, so this relies on the order allEntries returns.
        Entry block = client.getFirst(), ingots = client.get(2);
        assertEquals(9, block.count());
        // The main input matches iron ingots only; coal belongs to the additional input with its
        // count of 2.
        assertTrue(block.input().test(new ItemStack(Items.IRON_INGOT)) && !block.input().test(new ItemStack(Items.COAL)));
        assertTrue(block.additionalInputs().getFirst().ingredient().test(new ItemStack(Items.COAL)));
        assertTrue(ingots.reversed() && ingots.input().test(new ItemStack(Items.IRON_BLOCK)));
        // The main result comes first with its count of 8, then the additional result, whose JSON
        // gives no count and which reads back as 1.
        assertEquals(List.of("minecraft:iron_ingot x8", "minecraft:raw_iron x1"), ingots.outputs().stream().map(stack -> stack.getItem() + " x" + stack.getCount()).toList());

        // A fourth file plus a reload must reach the client that has already joined, raising the
        // count from 3 to 4.
        recipe("dirt", "spirit_compression", 2, "dirt", "{\"id\": \"minecraft:stone\"}", "");
        server.reloadResources();
        assertEquals(4, SpiritCompressorRecipes.allEntries(Minecraft.getInstance().level).size());
        server.stopServer();
    }

    /** A menu whose side filters the screen sets. */
    private static final class FilterMenu extends AbstractContainerMenu implements SideFilterMenu {
        /**
         * Keys take the form side:index, so a drop on side 2, slot 7 is stored under 2:7.
         */
        final Map<String, ItemStack> filters = new HashMap<>();

        FilterMenu() { super(null, 0); }

        @Override public void setFilter(int side, int index, ItemStack stack) { filters.put(side + ":" + index, stack); }
        /**
         * Mode toggles are ignored here; only setFilter is checked.
         */
        @Override public void toggleFilterMode(int side, int index) { }
        @Override public boolean stillValid(Player player) { return true; }
        @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    }

    @Test
    void recipeViewersListTheCatalogWithInputCounts() throws Exception {
        MinecraftServer server = server();
        TestHost.join(server, "Viewer");

        Jei jei = Jei.load();
        // Key order matters: the compression category comes first, then decompression.
        assertEquals(List.of(SpiritCompressorJeiCategory.TYPE, SpiritCompressorJeiCategory.DECOMPRESSION_TYPE), List.copyOf(jei.categories.keySet()));
        assertEquals(2, jei.recipes.get(SpiritCompressorJeiCategory.TYPE).size());
        assertEquals(1, jei.recipes.get(SpiritCompressorJeiCategory.DECOMPRESSION_TYPE).size());
        GuiGraphics graphics = new GuiGraphics();
        // The first compression entry is the iron block recipe, whose main input, coal input and
        // result make three slots.
        List<Jei.Slot> slots = jei.show(SpiritCompressorJeiCategory.TYPE, (Entry) jei.recipes.get(SpiritCompressorJeiCategory.TYPE).getFirst(), graphics);
        assertEquals(3, slots.size());
        // The counted inputs draw their items once, with the counts beside them.
        assertEquals(List.of("9", "2"), graphics.drawn().stream().filter(drawn -> drawn.kind().equals("text")).map(GuiGraphics.Drawn::text).toList());
        // The ingot is drawn as a single item; its 9 appears only as text.
        assertTrue(graphics.drawn().stream().anyMatch(drawn -> drawn.kind().equals("item") && drawn.text().equals("minecraft:iron_ingot x1")));
        // The counts draw in front of the items they count.
        double itemDepth = graphics.drawn().stream().filter(drawn -> drawn.kind().equals("item")).mapToDouble(GuiGraphics.Drawn::z).max().orElseThrow();
        assertTrue(graphics.drawn().stream().filter(drawn -> drawn.kind().equals("text")).allMatch(drawn -> drawn.z() > itemDepth));
        // A GUI handler must also be registered for the advanced interface screen.
        assertTrue(jei.guiHandlers.containsKey(AdvancedXianqiaoInterfaceScreen.class));

        // A ghost drop lands only while a side's filters are open, on the slot under the mouse.
        FilterMenu menu = new FilterMenu();
        var screen = new StabilizedMiniatureImmortalRuinScreen<>(menu, Minecraft.getInstance().player.getInventory(), Component.empty());
        Minecraft.getInstance().setScreen(screen);
        // Bounds of filter slot 7; the drops below aim 8 pixels in from its corner.
        Rect2i seventh = screen.filterSlotBounds(7);
        // No side's filters are open yet, so the drop is refused.
        assertFalse(jei.dropGhost(screen, new ItemStack(Items.COAL, 5), seventh.getX() + 8, seventh.getY() + 8));
        // The screen sits at (125, 37); the third face cell is side 2.
        assertTrue(screen.mouseClicked(125 + 187 + 2 * 18 + 4, 37 + 160 + 4, 0));
        assertTrue(jei.dropGhost(screen, new ItemStack(Items.COAL, 5), seventh.getX() + 8, seventh.getY() + 8));
        assertEquals(List.of("2:7"), List.copyOf(menu.filters.keySet()));
        // The stack of 5 coal is stored as a filter with a count of 1.
        assertEquals(1, menu.filters.get("2:7").getCount());

        Emi emi = Emi.load();
        assertEquals(List.of(SpiritCompressorEmiRecipe.CATEGORY, SpiritCompressorEmiRecipe.DECOMPRESSION_CATEGORY), emi.categories);
        assertEquals(2, emi.recipes(SpiritCompressorEmiRecipe.CATEGORY).size());
        assertEquals(1, emi.recipes(SpiritCompressorEmiRecipe.DECOMPRESSION_CATEGORY).size());
        List<SlotWidget> widgets = Emi.show(emi.recipes(SpiritCompressorEmiRecipe.CATEGORY).getFirst(), new GuiGraphics());
        // EMI slot amounts are 9 and 2 for the two counted inputs, then 1 for the result.
        assertEquals(List.of(9L, 2L, 1L), widgets.stream().map(widget -> widget.ingredient.getAmount()).toList());
        server.stopServer();
    }
}
