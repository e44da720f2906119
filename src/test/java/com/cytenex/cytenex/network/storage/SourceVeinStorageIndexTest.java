/*
 * Tests the source vein index. Vein blocks placed next to a player's vein manager become exchange
 * offers for that owner, built from source definitions loaded from a datapack. The index then lets
 * the owner pull each offer's item or fluid output. The helpers place blocks by using an item on a
 * position, make vein items tagged with a definition id, and write definition files into the temp
 * pack. The test follows placement, offers, extraction, the vein item's slot decoration, and what
 * breaking a vein or the manager does.
 */
package com.cytenex.cytenex.network.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalFluidKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.item.ModDataComponents;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.source.SourceExchangeOffer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SourceVeinStorageIndexTest {
    private static final BlockPos MANAGER = new BlockPos(0, 64, 0);
    private static final ResourceLocation COAL = ResourceLocation.parse("veins:coal");
    private static final ResourceLocation WATER = ResourceLocation.parse("veins:water");

    @TempDir Path pack;

    private static void place(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static ItemStack vein(ResourceLocation source) {
        ItemStack stack = new ItemStack(ModItems.SOURCE_VEIN.get());
        // The definition id travels as a data component, which the test later finds again on the
        // broken vein's drop.
        stack.set(ModDataComponents.SOURCE_DEFINITION_ID.get(), source);
        return stack;
    }

    private void definition(String name, String json) throws IOException {
        // Files go under the veins namespace, so a file named coal becomes the id veins:coal.
        Path file = pack.resolve("data/veins/source_definitions/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    @Test
    void theVeinsTouchingAPlayersManagerAreOfferedAndYieldTheirOutput() throws IOException {
        definition("coal", "{\"output\": \"minecraft:coal\", \"yuan_cost\": 12, \"outputs_per_batch\": 8}");
        // Water leaves out yuan_cost and outputs_per_batch; its offer below shows 0 and 1 in their
        // place.
        definition("water", "{\"output\": \"minecraft:water\", \"fluid\": true}");
        // A batch size of 0 is what makes this definition invalid.
        definition("broken", "{\"output\": \"minecraft:coal\", \"outputs_per_batch\": 0}");
        definition("lava", "{\"output\": \"minecraft:lava\", \"fluid\": true}");
        MinecraftServer server = TestHost.server();
        server.addDataPack(pack);
        // The definitions are loaded on this reload, before any vein is placed.
        server.reloadResources();
        ServerPlayer player = TestHost.join(server, "Veiner");
        UUID owner = player.getUUID();
        place(player, new ItemStack(ModItems.SOURCE_VEIN_MANAGER.get()), MANAGER);
        place(player, vein(COAL), MANAGER.east());
        // A vein above the manager counts as touching it, just like one beside it.
        place(player, vein(WATER), MANAGER.above());
        // A malformed definition is skipped, and a vein that does not touch the manager is not offered.
        place(player, vein(ResourceLocation.parse("veins:broken")), MANAGER.north());
        // Two blocks west leaves a gap, so the lava vein does not touch the manager; this is also
        // why the lava pull below yields 0.
        place(player, vein(ResourceLocation.parse("veins:lava")), MANAGER.west().west());

        // List equality also fixes the order: coal first, then water.
        assertEquals(List.of(new SourceExchangeOffer("veins:coal", ResourceLocation.parse("minecraft:coal"), false, 12, 8),
                new SourceExchangeOffer("veins:water", ResourceLocation.parse("minecraft:water"), true, 0, 1)),
                SourceVeinStorageIndex.exchangeOffers(server, owner));
        // A random owner has no manager, so there are no offers.
        assertEquals(List.of(), SourceVeinStorageIndex.exchangeOffers(server, UUID.randomUUID()));

        TerminalEntryKey coal = TerminalEntryKey.of(new ItemStack(Items.COAL));
        assertEquals(16, SourceVeinStorageIndex.extractItem(server, owner, coal, 16, TerminalStorageAction.SIMULATE));
        assertEquals(16, SourceVeinStorageIndex.extractItem(server, owner, coal, 16, TerminalStorageAction.EXECUTE));
        // Dirt matches no offered output.
        assertEquals(0, SourceVeinStorageIndex.extractItem(server, owner, TerminalEntryKey.of(new ItemStack(Items.DIRT)), 16, TerminalStorageAction.EXECUTE));
        // The key built from a 1 mB stack only names the fluid; 1000 is the amount asked for, one
        // bucket in millibuckets.
        assertEquals(1000, SourceVeinStorageIndex.extractFluid(server, owner, TerminalFluidKey.of(new FluidStack(Fluids.WATER, 1)), 1000, TerminalStorageAction.EXECUTE));
        assertEquals(0, SourceVeinStorageIndex.extractFluid(server, owner, TerminalFluidKey.of(new FluidStack(Fluids.LAVA, 1)), 1000, TerminalStorageAction.EXECUTE));

        // In a slot the vein item shows its output.
        GuiGraphics graphics = new GuiGraphics();
        graphics.renderItemDecorations(Minecraft.getInstance().font, vein(WATER), 0, 0);
        // The water vein shows a water bucket item in its slot, because its output is a fluid.
        assertTrue(graphics.drawn().stream().anyMatch(drawn -> drawn.kind().equals("item") && drawn.text().startsWith("minecraft:water_bucket")));

        // A vein a player breaks drops the source it carried and leaves the offers; placed again, it is
        // offered again. A broken manager leaves the offers too.
        assertTrue(player.gameMode.destroyBlock(MANAGER.east()));
        // The drop is taken as the last entity, which expects the break to add exactly one item
        // entity at the end.
        ItemStack drop = ((ItemEntity) server.overworld().getAllEntities().getLast()).getItem();
        assertEquals(COAL, drop.get(ModDataComponents.SOURCE_DEFINITION_ID.get()));
        // Only the water vein is still offered.
        assertEquals(1, SourceVeinStorageIndex.exchangeOffers(server, owner).size());
        place(player, drop, MANAGER.east());
        // Placing the drop again brings back both coal and water.
        assertEquals(2, SourceVeinStorageIndex.exchangeOffers(server, owner).size());
        player.gameMode.destroyBlock(MANAGER);
        // With the manager gone the water vein can no longer be reached, so even a simulated fluid
        // pull yields 0.
        assertEquals(0, SourceVeinStorageIndex.extractFluid(server, owner, TerminalFluidKey.of(new FluidStack(Fluids.WATER, 1)), 1000, TerminalStorageAction.SIMULATE));
        server.stopServer();
    }
}
