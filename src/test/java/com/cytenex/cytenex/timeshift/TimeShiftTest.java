/*
 * Tests the Time Shift staff and what it does to a furnace: applying and clearing acceleration,
 * boosts paid with Primordial Qi from the inventory or from Xianqiao storage, and the random-tick
 * deny tag. It also covers sneak-scroll tier cycling, records kept across a save, client sync and
 * outlines, and the quarantine of failing extra ticks inside realm scopes. start builds a server
 * with a furnace at the origin and a player two blocks away holding the staff, at a chosen tier,
 * in slot 0. use returns the action-bar text after a use, ticksOver counts the extra ticks run,
 * and the server stops after each test.
 */
package com.cytenex.cytenex.timeshift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.api.storage.PersonalStorageApi;
import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.client.TimeShiftClientCache;
import com.cytenex.cytenex.dimension.RealmHelper;
import com.cytenex.cytenex.dimension.RealmSafeBlockTicker;
import com.cytenex.cytenex.dimension.RealmTickSafety;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.item.custom.TimeShiftStaffItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TimeShiftTest {
    private static final BlockPos FURNACE = new BlockPos(0, 64, 0);

    private MinecraftServer server;
    private ServerPlayer player;

    /** A furnace, and a player two blocks from it holding a staff at the given tier. */
    private void start(int tier) {
        server = TestHost.server();
        player = TestHost.join(server, "shifter");
        player.setPos(0.5, 64, 2.5);
        server.overworld().setBlockAndUpdate(FURNACE, Blocks.FURNACE.defaultBlockState());
        ItemStack staff = new ItemStack(ModItems.TIME_SHIFT_STAFF.get());
        TimeShiftStaffItem.setTier(staff, tier);
        // Slot 0 is the selected slot by default, so the staff becomes the main-hand item.
        player.getInventory().setItem(0, staff);
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    /** Uses the held staff on the block; answers the action bar's text. */
    private String use(BlockPos pos, boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // The text is read from the client's overlay, so the test checks what the player actually
        // sees.
        return Minecraft.getInstance().gui.getOverlayMessage().getString();
    }

    private long ticksOver(int serverTicks) {
        // debugExecutedTicks is a running counter, so the difference over the ticked span is the
        // number of extra ticks run.
        long before = TimeShiftAcceleration.debugExecutedTicks;
        TestHost.tick(server, serverTicks);
        return TimeShiftAcceleration.debugExecutedTicks - before;
    }

    @Test
    void staffAppliesBoostsWithPrimordialQiAndClears() {
        start(2);
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) server.overworld().getBlockEntity(FURNACE);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 4));
        furnace.setItem(1, new ItemStack(Items.COAL));
        assertEquals("Time Shift applied: 8x", use(FURNACE, false));
        // At 8x one server tick runs the normal tick plus 7 extra ones.
        assertEquals(7, ticksOver(1));
        // 25 ticks at 8x make the 200 furnace ticks of one smelt.
        TestHost.tick(server, 23);
        // After 1 + 23 = 24 server ticks the furnace has had 24 × 8 = 192 ticks, short of 200, so
        // there is no output yet.
        assertEquals(0, furnace.getItem(2).getCount());
        TestHost.tick(server, 1);
        // The 25th tick brings the total to 200, and the first iron comes out.
        assertEquals(1, furnace.getItem(2).getCount());

        player.getInventory().setItem(1, new ItemStack(ModItems.PRIMORDIAL_QI.get(), 2));
        assertEquals("Boosted to 1024x for 60 seconds", use(FURNACE, false));
        // The boost cost one qi of the two in slot 1.
        assertEquals(1, player.getInventory().getItem(1).getCount());
        TestHost.tick(server, 1);
        // One tick at 1024x finishes the other three raw iron, giving 4 outputs in all.
        assertEquals(4, furnace.getItem(2).getCount());

        player.getInventory().setItem(1, ItemStack.EMPTY);
        // With no qi in the inventory or in storage, the boost is refused.
        assertEquals("A boost needs one Primordial Qi", use(FURNACE, false));
        var storage = PersonalStorageApi.resolveXianqiao(server, player.getUUID()).itemStorage();
        TerminalEntryKey qi = TerminalEntryKey.of(new ItemStack(ModItems.PRIMORDIAL_QI.get()));
        storage.insert(qi, 1, TerminalStorageAction.EXECUTE);
        // With the inventory empty, the renewal is paid from Xianqiao storage.
        assertEquals("Boost renewed: 1024x for 60 seconds", use(FURNACE, false));
        // Storage now holds no qi, so the renewal used the stored one.
        assertEquals(0, storage.extract(qi, 1, TerminalStorageAction.SIMULATE));

        assertEquals("Time Shift cleared", use(FURNACE, true));
        // No extra ticks run once the shift is cleared.
        assertEquals(0, ticksOver(1));
        assertEquals("No Time Shift to clear here", use(FURNACE, true));
        // The block above the furnace is air in this setup.
        assertEquals("This block cannot be accelerated", use(FURNACE.above(), false));
    }

    @Test
    void aDeniedBlockWithoutABlockEntityGetsNoExtraRandomTicks() {
        start(0);
        BlockPos denied = FURNACE.above();
        server.overworld().setBlockAndUpdate(denied, RandomTickTestMod.DENIED.get().defaultBlockState());
        // Puts a record straight into the store, a permanent entry plus a boost ending a minute
        // from now, so only the deny rule can keep the block from being accelerated.
        TimeShiftStore.get(server.overworld()).put(denied, TimeShiftEntry.permanent(4).withBoost(System.currentTimeMillis() + 60_000L));
        int before = RandomTickTestMod.randomTicks;
        TestHost.tick(server, 20);
        // The counter must not move over 20 server ticks.
        assertEquals(before, RandomTickTestMod.randomTicks);
    }

    @Test
    void sneakScrollCyclesTheHeldStaffByTheSignOnly() {
        start(4);
        player.setShiftKeyDown(true);
        // Sneaking, a scroll of 3 moves the tier one step in the scroll's direction and wraps it
        // from 4 to 0; the size of the scroll is ignored.
        Minecraft.getInstance().scrollMouse(3);
        assertEquals(0, TimeShiftStaffItem.tierOf(player.getMainHandItem()));
        assertEquals("Time phase: 2x", Minecraft.getInstance().gui.getOverlayMessage().getString());
        // The sneaking scroll is taken by the staff, so the hotbar selection stays at 0.
        assertEquals(0, player.getInventory().selected);
        List<Component> tooltip = new ArrayList<>();
        ModItems.TIME_SHIFT_STAFF.get().appendHoverText(player.getMainHandItem(), Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        // The tooltip's first line shows the same phase text as the overlay.
        assertEquals("Time phase: 2x", tooltip.get(0).getString());
        player.setShiftKeyDown(false);
        Minecraft.getInstance().scrollMouse(-1);
        // Without sneaking, the scroll moves the hotbar as usual and leaves the staff's tier
        // alone.
        assertEquals(1, player.getInventory().selected);
        assertEquals(0, TimeShiftStaffItem.tierOf(player.getInventory().getItem(0)));
    }

    @Test
    void recordsSurviveASaveAndABrokenBlockDropsItsRecord() {
        start(3);
        // Tier 3 is applied to the furnace and stored as a permanent entry.
        use(FURNACE, false);
        server.stopServer();
        // A new server on the old storage must load the record saved when the first one stopped.
        server = new MinecraftServer(server.storage());
        server.start();
        assertEquals(TimeShiftEntry.permanent(3), TimeShiftStore.get(server.overworld()).get(FURNACE));
        player = TestHost.join(server, "shifter");
        server.overworld().setBlockAndUpdate(FURNACE, Blocks.STONE.defaultBlockState());
        player.gameMode.destroyBlock(FURNACE);
        assertNull(TimeShiftStore.get(server.overworld()).get(FURNACE));
        // The client's overworld cache is empty too, so the removal reached clients.
        assertEquals(List.of(), TimeShiftClientCache.entries(Level.OVERWORLD));
    }

    @Test
    void clientsReceiveTheSetOnLoginAndDimensionChangeAndOutlineIt() {
        start(1);
        // Stored without a broadcast, so only the login and the dimension change can tell the client.
        TimeShiftStore.get(server.overworld()).put(FURNACE, TimeShiftEntry.permanent(1));
        ServerLevel nether = server.getLevel(Level.NETHER);
        // Stored the same way in the nether, so it can only reach the client through a dimension
        // change.
        TimeShiftStore.get(nether).put(BlockPos.ZERO, TimeShiftEntry.permanent(4));
        ServerPlayer watcher = TestHost.join(server, "watcher");
        // At login the client holds only the overworld set.
        assertEquals(List.of(new TimeShiftClientCache.Entry(FURNACE, 1, false, 0L)), TimeShiftClientCache.entries(Level.OVERWORLD));
        watcher.setPos(0.5, 64, 3.5);
        // The watcher stands near the furnace before the tick, so its outline is rendered.
        TestHost.tick(server, 1);
        MultiBufferSource.BufferSource drawn = Minecraft.getInstance().renderBuffers().bufferSource();
        // Twelve edges in the permanent colour, and a label on each of the six faces.
        assertEquals(24, drawn.drawn(RenderType.lines()).stream().filter(v -> v.color() == 0xE500D8FF).count());
        assertEquals(6, drawn.drawn(RenderType.text()).size());

        watcher.teleportTo(nether, 0, 64, 0, 0, 0);
        // After the teleport the client knows the nether entry.
        assertEquals(List.of(new TimeShiftClientCache.Entry(BlockPos.ZERO, 4, false, 0L)), TimeShiftClientCache.entries(Level.NETHER));
    }

    @Test
    void aFailingExtraTickInARealmScopeIsQuarantinedWhileTheNormalTickRuns() {
        start(0);
        ServerLevel level = server.overworld();
        BlockEntity furnace = level.getBlockEntity(FURNACE);
        // The ticker handed out for the furnace comes wrapped for realm safety.
        assertInstanceOf(RealmSafeBlockTicker.class, TimeShiftTickers.tickerFor(level, furnace.getBlockState(), furnace));
        int[] runs = {0};
        // The wrapped ticker fails only on its first run, so later runs show whether it is still
        // being called.
        BlockEntityTicker<BlockEntity> failing = RealmSafeBlockTicker.wrap((l, pos, state, entity) -> {
            if (++runs[0] == 1) throw new IllegalStateException("broken extra tick");
        });
        Runnable tick = () -> failing.tick(level, FURNACE, furnace.getBlockState(), furnace);
        // try-with-resources closes the scope even when an assertion fails inside it.
        try (RealmTickSafety.AutoCloseableScope scope = RealmTickSafety.open(level)) {
            RealmTickSafety.extra(level, tick);
            // The first extra tick throws and is caught, and the second is then skipped, so runs
            // stays at 1.
            RealmTickSafety.extra(level, tick);
            assertEquals(1, runs[0]);
            // A normal tick still runs the quarantined ticker, bringing runs to 2.
            tick.run();
            assertEquals(2, runs[0]);
        }

        RealmHelper.setTestAccelerationMultiplier(4);
        // With a test acceleration multiplier of 4, the period of 20 becomes 20 / 4 = 5.
        assertEquals(5, TimeShiftMachines.gatedPeriod(level, 20));
        RealmHelper.setTestAccelerationMultiplier(0);
        // A multiplier of 0 leaves the period at 20.
        assertEquals(20, TimeShiftMachines.gatedPeriod(level, 20));
    }
}
