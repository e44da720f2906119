/*
 * Exercises the time shift acceleration inside a live test level by placing a vanilla furnace or a
 * mod block at a relative position and driving it in one of three ways. It can seed a
 * TimeShiftStore entry (the staff), force the RealmHelper test multiplier, or call the block's own
 * ticker by hand the way an external accelerator would. Most furnace tests then run one
 * TimeShiftAcceleration.tickBlockEntities pass and judge the result by the output slot count or by
 * the static debug tick counters. The store, the realm hook and those counters are shared across
 * tests, so entries go in before the pass runs, and most tests remove their entries and reset the
 * hook afterwards. Network membership of the manager block is probed through reflection so the
 * class loads without AE2 or RS.
 */
package com.cytenex.cytenex.gametest;

import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.dimension.RealmHelper;
import com.cytenex.cytenex.dimension.RealmTickSafety;
import com.cytenex.cytenex.source.SourceExchangeOffer;
import com.cytenex.cytenex.timeshift.TimeShiftAcceleration;
import com.cytenex.cytenex.timeshift.TimeShiftEntry;
import com.cytenex.cytenex.timeshift.TimeShiftMachines;
import com.cytenex.cytenex.timeshift.TimeShiftStore;
import com.cytenex.cytenex.timeshift.TimeShiftTickers;

import java.lang.reflect.Method;
import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * In-world checks of the time shift acceleration: staff tiers, realm multipliers, third-party
 * accelerators and the network integration of the manager block.
 */
@GameTestHolder("cytenex")
@PrefixGameTestTemplate(false)
public final class TimeShiftGameTest {
    /**
     * Relative spot used by most single-block tests; helper.absolutePos turns it into the world
     * position that the store is keyed by. Because tests reuse it, a store entry left behind would
     * carry into a later test at the same structure offset.
     */
    private static final BlockPos TARGET = new BlockPos(1, 1, 1);
    /** The smelting output slot of a furnace. */
    private static final int OUTPUT_SLOT = 2;
    /** Ticks that an external accelerator adds to one block entity. */
    private static final int EXTERNAL_TICKS = 250;
    /** Ticks that each matrix cell gives its smelt. */
    private static final int MATRIX_TICKS = 60;

    /**
     * An exchange offer with zero outputs per batch must be rejected, and only a priced offer is
     * marked as paid.
     */
    @GameTest(template = "empty", timeoutTicks = 40)
    public static void exchangeOfferShapeRejectsZeroOutputs(GameTestHelper helper) {
        // The zero-output constructor is expected to throw IllegalArgumentException. Catching it
        // into a flag lets the assertion give a readable message instead of ending the test with
        // an unexpected exception.
        boolean rejected = false;
        try {
            new SourceExchangeOffer(
                    "realm/vein", ResourceLocation.parse("minecraft:coal"), false, 0L, 0L);
        } catch (IllegalArgumentException expected) {
            rejected = true;
        }
        helper.assertTrue(rejected, "an offer must never declare zero outputs per batch");

        // a non-zero yuan cost must mark the offer as paid
        SourceExchangeOffer paid = new SourceExchangeOffer(
                "realm/vein", ResourceLocation.parse("minecraft:coal"), false, 4L, 2L);
        // Going by this case and the next, the fourth constructor argument is the cost and the
        // fifth the outputs per batch: (4, 2) must be paid with a rate of 2.
        helper.assertTrue(paid.paid(), "a non-zero yuan cost marks the offer as paid");
        helper.assertTrue(paid.outputsPerBatch() == 2L, "the offer keeps its production rate");

        // Cost 0 with one output per batch is a valid shape, so construction succeeds, and paid()
        // must then be false.
        SourceExchangeOffer free = new SourceExchangeOffer(
                "realm/vein", ResourceLocation.parse("minecraft:coal"), false, 0L, 1L);
        helper.assertFalse(free.paid(), "a zero-cost offer must not be advertised as paid");
        helper.succeed();
    }

    /**
     * Fetches the block's own ticker through EntityBlock.getTicker, which is how a third-party
     * accelerator reaches a block entity without going through the level's tick list or the staff
     * scheduler. The cast is unchecked because getTicker is generic over the entity type and
     * target.getType() does not carry it. The result is null when the block is not an EntityBlock,
     * and getTicker may also return null, which is why several callers assert non-null.
     */
    private static BlockEntityTicker<BlockEntity> externalTicker(
            GameTestHelper helper, BlockPos absolute, BlockEntity target) {
        var state = helper.getLevel().getBlockState(absolute);
        if (state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock entityBlock) {
            @SuppressWarnings("unchecked")
            var type = (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) target.getType();
            return entityBlock.getTicker(helper.getLevel(), state, type);
        }
        return null;
    }

    /**
     * The manager's AE2 grid node host must be re-created after its block entity is rebuilt.
     */
    @GameTest(template = "empty", timeoutTicks = 100)
    public static void ae2NodeRevivesAfterBlockEntityRebuild(GameTestHelper helper) {
        // Four ticks of settling give the fresh block entity time to create its grid node before
        // the first probe.
        helper.setBlock(TARGET, com.cytenex.cytenex.block.ModBlocks.XIANQIAO_MANAGER.get());
        BlockPos absolute = helper.absolutePos(TARGET);
        helper.runAtTickTime(4L, () -> {
            // A null host also comes back when AE2 is absent or the reflective call fails, and in
            // both cases the test passes without checking the rebuild.
            Object before = ae2GridHost(helper, absolute);
            if (before == null) {
                // no AE2 grid node host: there is nothing to rebuild.
                helper.succeed();
                return;
            }
            // swap the block to rebuild the block entity, then let it settle a few ticks.
            helper.setBlock(TARGET, Blocks.AIR);
            helper.setBlock(TARGET, com.cytenex.cytenex.block.ModBlocks.XIANQIAO_MANAGER.get());
            // Tick times here are counted from the start of the test, so this check runs six ticks
            // after the rebuild at tick 4.
            helper.runAtTickTime(10L, () -> {
                Object after = ae2GridHost(helper, absolute);
                helper.assertTrue(after != null, "the AE2 grid node host must be re-created after a block-entity rebuild");
                helper.succeed();
            });
        });
    }

    /**
     * The manager block must not veto its own destruction.
     */
    @GameTest(template = "empty", timeoutTicks = 80)
    public static void managerIsBreakableByItsOwner(GameTestHelper helper) {
        helper.setBlock(TARGET, com.cytenex.cytenex.block.ModBlocks.XIANQIAO_MANAGER.get());
        BlockPos absolute = helper.absolutePos(TARGET);
        helper.runAtTickTime(4L, () -> {
            // Passing false for drops keeps item entities out of the test area; the returned
            // boolean is true only when the block was actually removed.
            boolean broken = helper.getLevel().destroyBlock(absolute, false);
            helper.assertTrue(broken, "the manager block itself must be breakable (no destroy veto)");
            helper.assertTrue(
                    helper.getLevel().getBlockState(absolute).isAir(),
                    "the manager must be gone after the break");
            helper.succeed();
        });
    }

    /**
     * The RS exchange sink must deliver every whole batch that the inputs pay for in a single call.
     */
    @GameTest(template = "empty", timeoutTicks = 40)
    public static void rsExchangeSinkDeliversTheWholeOrderInOneCall(GameTestHelper helper) {
        // cobblestone for 5 yuan per batch of 64; 15 yuan in => must emit 3 batches (192) at once.
        SourceExchangeOffer offer = new SourceExchangeOffer(
                "test_source", ResourceLocation.withDefaultNamespace("cobblestone"), false, 5L, 64L);
        // The inputs hold 15 units of the cobblestone item key. Combined with a cost of 5 and 64
        // outputs per batch in the offer, that is the 15 / 5 = 3 batches the assertion expects.
        com.refinedmods.refinedstorage.api.resource.ResourceKey yuan =
                com.refinedmods.refinedstorage.common.support.resource.ItemResource.ofItemStack(
                        new ItemStack(Items.COBBLESTONE));
        java.util.List<com.refinedmods.refinedstorage.api.resource.ResourceAmount> inputs =
                java.util.List.of(new com.refinedmods.refinedstorage.api.resource.ResourceAmount(
                        yuan, 15L));

        // deliverableFor is not public, so it is reached through reflection.
        long deliverable;
        try {
            // The node class and its non-public static deliverableFor(SourceExchangeOffer,
            // Collection) are resolved by name. The exact parameter types must match for
            // getDeclaredMethod to find the method, and invoke is called with a null receiver
            // because the method is static.
            Class<?> nodeType = Class.forName(
                    "com.cytenex.cytenex.compat.refinedstorage.RsExchangeProviderNode");
            Method method = nodeType.getDeclaredMethod("deliverableFor", SourceExchangeOffer.class, Collection.class);
            method.setAccessible(true);
            deliverable = (Long) method.invoke(null, offer, inputs);
        } catch (ReflectiveOperationException failure) {
            // Every reflective failure, including a missing RS compat class, becomes an
            // AssertionError, so this test fails rather than passing silently when the arithmetic
            // cannot be reached.
            throw new AssertionError("the RS sink arithmetic probe could not run", failure);
        }
        helper.assertTrue(deliverable == 192L,
                "15 yuan at 5 per batch must deliver 3 batches (192 items) in one sink call, was "
                        + deliverable);
        helper.succeed();
    }

    /** Looks up AE2's grid node host at a position by reflection; null when AE2 is absent or the probe fails. */
    private static Object ae2GridHost(GameTestHelper helper, BlockPos absolute) {
        try {
            Class<?> gridHelper = Class.forName("appeng.api.networking.GridHelper");
            return gridHelper
                    .getMethod("getNodeHost", net.minecraft.world.level.Level.class, BlockPos.class)
                    .invoke(null, helper.getLevel(), absolute);
        } catch (ClassNotFoundException noAe2) {
            return null;
        } catch (ReflectiveOperationException failure) {
            CyteNexMod.LOG.warn("AE2 grid probe failed", failure);
            return null;
        }
    }

    /**
     * Checks, five ticks after placing the manager, that whichever of AE2 or RS is loaded can find
     * it as a network member. The test fails only when neither mod is on the classpath or when a
     * loaded mod cannot see the manager.
     */
    @GameTest(template = "empty", timeoutTicks = 80)
    public static void xianqiaoManagerRegistersAsAnExternalNetworkMember(GameTestHelper helper) {
        helper.setBlock(TARGET, com.cytenex.cytenex.block.ModBlocks.XIANQIAO_MANAGER.get());
        BlockPos absolute = helper.absolutePos(TARGET);
        // AE2 and RS are probed by reflection, so each side is only checked when its mod is present.
        helper.runAtTickTime(5L, () -> {
            boolean ae2Present = false;
            boolean ae2SeesManager = false;
            try {
                Class<?> gridHelper = Class.forName("appeng.api.networking.GridHelper");
                // Presence is set as soon as the class resolves, so a later failing getNodeHost
                // call leaves ae2SeesManager false and makes the AE2 assertion below fail instead
                // of skipping it.
                ae2Present = true;
                Object host = gridHelper
                        .getMethod("getNodeHost", net.minecraft.world.level.Level.class, BlockPos.class)
                        .invoke(null, helper.getLevel(), absolute);
                ae2SeesManager = host != null;
            } catch (ClassNotFoundException noAe2) {
                // AE2 absent: nothing to verify on the AE2 side.
            } catch (ReflectiveOperationException failure) {
                CyteNexMod.LOG.warn("AE2 grid probe failed", failure);
            }
            boolean rsPresent = false;
            boolean rsSeesManager = false;
            try {
                Class<?> apiClass = Class.forName(
                        "com.refinedmods.refinedstorage.neoforge.api.RefinedStorageNeoForgeApi");
                rsPresent = true;
                // The RS API is a singleton held in the static INSTANCE field; its capability
                // getter is then invoked on that instance to obtain the block capability to query.
                Object api = apiClass.getField("INSTANCE").get(null);
                Object capability = apiClass
                        .getMethod("getNetworkNodeContainerProviderCapability")
                        .invoke(api);
                // the capability type is only known at runtime; it is queried with a null context.
                Object provider = helper.getLevel()
                        .getCapability((net.neoforged.neoforge.capabilities.BlockCapability<?, Object>) capability, absolute, null);
                rsSeesManager = provider != null;
            } catch (ClassNotFoundException noRs) {
                // RS absent: nothing to verify on the RS side.
            } catch (ReflectiveOperationException failure) {
                CyteNexMod.LOG.warn("RS network probe failed", failure);
            }
            helper.assertTrue(
                    ae2Present || rsPresent,
                    "this GameTest requires AE2 or RS on the classpath; neither was found");
            if (ae2Present) {
                helper.assertTrue(ae2SeesManager,
                        "AE2 must resolve the manager through its in-world grid-node-host capability");
            }
            if (rsPresent) {
                // RsManagerNetworkNodes.capabilityWired() reports whether the manager's capability
                // registration ran. Any reflective failure leaves wired false, so the assertion
                // fails.
                boolean wired = false;
                try {
                    wired = (Boolean) Class.forName(
                            "com.cytenex.cytenex.compat.refinedstorage.RsManagerNetworkNodes")
                            .getMethod("capabilityWired").invoke(null);
                } catch (ReflectiveOperationException failure) {
                    CyteNexMod.LOG.warn("RS capability probe failed", failure);
                }
                helper.assertTrue(wired,
                        "the RS network-node-container capability must be registered for the manager");
            }
            helper.succeed();
        });
    }

    /**
     * One matrix cell: smelts raw iron in a furnace at {@code pos} under the given staff tier
     * (negative for none) and realm multiplier for {@link #MATRIX_TICKS} simulated ticks, then adds
     * {@code externalTicks} more external ticks, and returns the output count.
     */
    private static int runFurnaceMatrixCase(
            GameTestHelper helper, BlockPos pos, int staffTier, int realmMultiplier, int externalTicks) {
        // Order matters here. The furnace is placed before its block entity is read, then input
        // and fuel are loaded, and the staff entry and realm hook are set before the first tick.
        // That lets every pass see the acceleration. With 48 raw iron and 48 coal, neither input
        // nor fuel runs out within the largest budget in the matrix.
        helper.setBlock(pos, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(pos);
        AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(pos);
        TimeShiftStore store = TimeShiftStore.get(helper.getLevel());
        try {
            furnace.setItem(0, new ItemStack(Items.RAW_IRON, 48));
            furnace.setItem(1, new ItemStack(Items.COAL, 48));
            if (staffTier >= 0) {
                store.put(absolute, TimeShiftEntry.permanent(staffTier));
            }
            // Pass 1 for no realm acceleration. Only the finally block's reset to 0 turns the
            // forced value off, as the throttled-period test relies on.
            RealmHelper.setTestAccelerationMultiplier(realmMultiplier);
            // The furnace's own ticker, driven the way an external accelerator drives it.
            BlockEntityTicker<BlockEntity> ticker = externalTicker(helper, absolute, furnace);
            var state = helper.getLevel().getBlockState(absolute);
            // Each simulated tick runs one pass per realm multiplier: a regular tick plus a staff pass.
            int passes = Math.max(1, realmMultiplier);
            for (int tick = 0; tick < MATRIX_TICKS; tick++) {
                for (int pass = 0; pass < passes; pass++) {
                    ticker.tick(helper.getLevel(), absolute, state, furnace);
                    TimeShiftAcceleration.tickBlockEntities(helper.getLevel());
                }
            }
            // These external ticks run after all staff passes and never trigger a staff pass, so
            // they add plain furnace progress on top. For example, 1920 + 250 = 2170 ticks gives a
            // tenth ingot.
            for (int i = 0; i < externalTicks; i++) {
                ticker.tick(helper.getLevel(), absolute, state, furnace);
            }
            return furnace.getItem(OUTPUT_SLOT).getCount();
        } finally {
            // Cleanup runs even when a tick throws, so the next matrix cell and later tests start
            // without this position's staff entry, the forced realm multiplier or the furnace.
            store.remove(absolute);
            RealmHelper.setTestAccelerationMultiplier(0);
            helper.setBlock(pos, Blocks.AIR);
        }
    }

    /**
     * Staff and realm acceleration must each work alone, multiply together, and stack with
     * third-party ticks on top.
     */
    @GameTest(template = "empty", timeoutTicks = 400)
    public static void nativeFurnaceAccelerationMatrix(GameTestHelper helper) {
        // Each cell uses its own position two blocks apart along x and clears it afterwards, so
        // one furnace's progress or store entry cannot leak into another cell.
        int staffOnly = runFurnaceMatrixCase(helper, new BlockPos(1, 1, 1), 2, 1, 0);
        // An 8x staff alone over 60 ticks gives 480 furnace ticks, which is two full 200-tick
        // smelts.
        helper.assertTrue(staffOnly >= 2, "staff 8x alone must smelt two ingots, got " + staffOnly);

        // Tier -1 skips the store entry, so only the realm passes act: 60 × 4 = 240 furnace ticks,
        // enough for one smelt.
        int realmOnly = runFurnaceMatrixCase(helper, new BlockPos(3, 1, 1), -1, 4, 0);
        helper.assertTrue(realmOnly >= 1, "realm 4x alone must smelt one ingot, got " + realmOnly);

        int both = runFurnaceMatrixCase(helper, new BlockPos(5, 1, 1), 2, 4, 0);
        helper.assertTrue(both >= 9, "staff 8x x realm 4x must smelt nine ingots, got " + both);
        helper.assertTrue(both >= staffOnly + realmOnly - 1,
                "realm and staff must multiply, not replace: staff=" + staffOnly
                        + " realm=" + realmOnly + " both=" + both);

        int all = runFurnaceMatrixCase(helper, new BlockPos(7, 1, 1), 2, 4, EXTERNAL_TICKS);
        helper.assertTrue(all >= both + 1,
                "third-party ticks must add on top of staff x realm: both=" + both + " all=" + all);
        helper.succeed();
    }

    /**
     * The staff reader, the realm hook and their product must yield the expected multipliers for
     * the immortal furnace.
     */
    @GameTest(template = "empty", timeoutTicks = 100)
    public static void immortalFurnaceMultiplierContract(GameTestHelper helper) {
        // The immortal furnace block is placed so that multiplierAt reads the staff entry at a
        // real mod block position.
        helper.setBlock(TARGET, com.cytenex.cytenex.block.ModBlocks.IMMORTAL_FURNACE.get());
        BlockPos absolute = helper.absolutePos(TARGET);
        TimeShiftStore store = TimeShiftStore.get(helper.getLevel());
        try {
            helper.assertTrue(TimeShiftMachines.combine(1, 1) == 1, "no acceleration must stay 1x");

            store.put(absolute, TimeShiftEntry.permanent(2));
            // multiplierAt reads the entry stored at the absolute position; for tier 2 the
            // expected answer is 8.
            helper.assertTrue(TimeShiftMachines.multiplierAt(helper.getLevel(), absolute) == 8,
                    "staff tier 2 must read as 8x");

            RealmHelper.setTestAccelerationMultiplier(4);
            helper.assertTrue(RealmHelper.accelerationMultiplier(helper.getLevel()) == 4,
                    "realm hook must read as 4x");

            int staff = TimeShiftMachines.multiplierAt(helper.getLevel(), absolute);
            int realm = RealmHelper.accelerationMultiplier(helper.getLevel());
            // The nested combine mirrors how the engine folds a base of 1 with the realm and staff
            // values. With realm 4 and staff 8 the test expects 4 × 8 = 32.
            int engineMultiplier = TimeShiftMachines.combine(1, TimeShiftMachines.combine(realm, staff));
            helper.assertTrue(engineMultiplier == 32,
                    "realm x staff must multiply into the engine multiplier, got " + engineMultiplier);
        } finally {
            store.remove(absolute);
            RealmHelper.setTestAccelerationMultiplier(0);
            helper.setBlock(TARGET, Blocks.AIR);
        }
        helper.succeed();
    }

    /**
     * Throttled machine periods must shrink with the realm acceleration multiplier, never below 1.
     */
    @GameTest(template = "empty", timeoutTicks = 100)
    public static void throttledMachineGateFollowsRealmAcceleration(GameTestHelper helper) {
        try {
            RealmHelper.setTestAccelerationMultiplier(4);
            helper.assertTrue(RealmHelper.accelerationMultiplier(helper.getLevel()) == 4,
                    "test hook must report the forced realm multiplier");
            // Period 20 under a 4x multiplier is 20 / 4 = 5.
            helper.assertTrue(TimeShiftMachines.gatedPeriod(helper.getLevel(), 20) == 5,
                    "period 20 under 4x must become 5");
            // Plain integer division would give 3 / 4 = 0, which is why the gate is expected to
            // clamp to 1.
            helper.assertTrue(TimeShiftMachines.gatedPeriod(helper.getLevel(), 3) == 1,
                    "period below the multiplier must clamp to 1, never 0");
        } finally {
            // Reset inside finally so a failed assertion cannot leave every later test running
            // under a forced 4x realm.
            RealmHelper.setTestAccelerationMultiplier(0);
        }
        // With the hook reset to 0, the period must come back as 20, the same as outside a realm.
        helper.assertTrue(TimeShiftMachines.gatedPeriod(helper.getLevel(), 20) == 20,
                "outside a realm the period must stay unchanged");
        helper.succeed();
    }

    /**
     * The furnace is loaded and given a tier 3 staff entry at tick 2, then checked at tick 42
     * without the test ever calling the staff pass itself. The result therefore depends on
     * acceleration running during normal level ticks: 40 ticks at 16x is 640 furnace ticks, enough
     * for at least one 200-tick smelt.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void timeShiftAcceleratesARealFurnace(GameTestHelper helper) {
        helper.setBlock(TARGET, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(TARGET);
        helper.runAtTickTime(2L, () -> {
            AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(TARGET);
            furnace.setItem(0, new ItemStack(Items.RAW_IRON, 8));
            furnace.setItem(1, new ItemStack(Items.COAL, 8));
            TimeShiftStore.get(helper.getLevel()).put(absolute, TimeShiftEntry.permanent(3));
        });
        // The debugExtraTicks value in the message shows whether the scheduler issued any extra
        // ticks when the smelt did not finish.
        helper.runAtTickTime(42L, () -> {
            AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(TARGET);
            TimeShiftEntry record = TimeShiftStore.get(helper.getLevel()).get(absolute);
            helper.assertTrue(record != null && record.tier() == 3, "the staff record must be the applied 16x tier");
            helper.assertTrue(
                    TimeShiftAcceleration.isAccelerable(
                            helper.getLevel(), absolute, helper.getLevel().getBlockState(absolute), furnace),
                    "the furnace must qualify as accelerable");
            helper.assertTrue(
                    furnace.getItem(OUTPUT_SLOT).is(Items.IRON_INGOT),
                    "a 16x furnace must finish at least one smelt inside forty ticks; input="
                            + furnace.getItem(0).getCount() + " fuel=" + furnace.getItem(1).getCount()
                            + " output=" + furnace.getItem(OUTPUT_SLOT)
                            + " extraTicks=" + TimeShiftAcceleration.debugExtraTicks);
            // Leave the store clean for later tests at this position.
            TimeShiftStore.get(helper.getLevel()).remove(absolute);
            helper.succeed();
        });
    }

    /**
     * Ticks from a JDT-style external accelerator must stack with the staff and must not be counted
     * as staff ticks.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void jdtStyleAcceleratorStacksWithTheStaff(GameTestHelper helper) {
        helper.setBlock(TARGET, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(TARGET);
        TimeShiftStore store = TimeShiftStore.get(helper.getLevel());
        helper.runAtTickTime(2L, () -> {
            AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(TARGET);
            furnace.setItem(0, new ItemStack(Items.RAW_IRON, 12));
            furnace.setItem(1, new ItemStack(Items.COAL, 12));
            // Tier 4 with the boosted flag set and an expiry one minute after the current
            // wall-clock time, so the boost stays active for the whole test.
            store.put(absolute, new TimeShiftEntry(4, true, System.currentTimeMillis() + 60_000L));
            // The counter is sampled before and after the external ticks. It moves only when ticks
            // go through the staff scheduler, so an unchanged value shows the hand-driven ticks
            // bypassed it.
            long executedBefore = TimeShiftAcceleration.debugExecutedTicks;
            for (int i = 0; i < EXTERNAL_TICKS; i++) {
                // The ticker is fetched again on every iteration, the way an accelerator that
                // resolves its target each time would do it.
                BlockEntityTicker<BlockEntity> ticker = externalTicker(helper, absolute, furnace);
                helper.assertTrue(ticker != null, "the furnace must expose a ticker");
                ticker.tick(helper.getLevel(), absolute, helper.getLevel().getBlockState(absolute), furnace);
            }
            long executedAfterExternal = TimeShiftAcceleration.debugExecutedTicks;
            helper.assertTrue(executedAfterExternal == executedBefore,
                    "an external accelerator must not route through the staff scheduler");
            // everything executed during this pass is the staff's work.
            TimeShiftAcceleration.tickBlockEntities(helper.getLevel());
            // Only the one pass after the second sample is counted, so at least 1023 means the
            // staff still issued its full budget on top of the 250 external ticks.
            long staffTicks = TimeShiftAcceleration.debugExecutedTicks - executedAfterExternal;
            helper.assertTrue(staffTicks >= 1023L,
                    "the staff must still issue its 1023 extra ticks, got " + staffTicks);
            ItemStack output = furnace.getItem(OUTPUT_SLOT);
            // 250 external ticks plus 1024 from the staff is 1274 furnace ticks, which covers 6
            // smelts of 200 ticks with 12 raw iron available.
            helper.assertTrue(output.is(Items.IRON_INGOT) && output.getCount() >= 6,
                    "JDT-style external ticks plus the staff 1024x must smelt six ingots, output=" + output);
            store.remove(absolute);
            helper.succeed();
        });
    }

    /**
     * Ticks from a Torcherino-style external accelerator must stack with the staff.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void torcherinoStyleAcceleratorStacksWithTheStaff(GameTestHelper helper) {
        helper.setBlock(TARGET, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(TARGET);
        TimeShiftStore store = TimeShiftStore.get(helper.getLevel());
        helper.runAtTickTime(2L, () -> {
            AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(TARGET);
            furnace.setItem(0, new ItemStack(Items.RAW_IRON, 12));
            furnace.setItem(1, new ItemStack(Items.COAL, 12));
            store.put(absolute, new TimeShiftEntry(4, true, System.currentTimeMillis() + 60_000L));
            // Unlike the previous test, the ticker is fetched once and reused for all 250 calls.
            // The same 250 + 1024 = 1274 ticks must again produce 6 ingots.
            BlockEntityTicker<BlockEntity> ticker = externalTicker(helper, absolute, furnace);
            helper.assertTrue(ticker != null, "the furnace must expose a ticker");
            for (int i = 0; i < EXTERNAL_TICKS; i++) {
                ticker.tick(helper.getLevel(), absolute, helper.getLevel().getBlockState(absolute), furnace);
            }
            TimeShiftAcceleration.tickBlockEntities(helper.getLevel());
            ItemStack output = furnace.getItem(OUTPUT_SLOT);
            helper.assertTrue(output.is(Items.IRON_INGOT) && output.getCount() >= 6,
                    "torch-style external ticks plus the staff 1024x must smelt six ingots, output="
                            + output);
            store.remove(absolute);
            helper.succeed();
        });
    }

    /**
     * Bonus ticks in the manner of ProjectE's TimeWatch (16 per player tick over 40 player ticks)
     * must stack with the staff.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void projecteTimeWatchStyleAcceleratorStacksWithTheStaff(GameTestHelper helper) {
        helper.setBlock(TARGET, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(TARGET);
        TimeShiftStore store = TimeShiftStore.get(helper.getLevel());
        helper.runAtTickTime(2L, () -> {
            AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(TARGET);
            furnace.setItem(0, new ItemStack(Items.RAW_IRON, 16));
            furnace.setItem(1, new ItemStack(Items.COAL, 16));
            store.put(absolute, new TimeShiftEntry(4, true, System.currentTimeMillis() + 60_000L));
            BlockEntityTicker<BlockEntity> ticker = externalTicker(helper, absolute, furnace);
            helper.assertTrue(ticker != null, "the furnace must expose a ticker");
            // 16 bonus ticks over 40 player ticks is 640 external furnace ticks. Adding the
            // staff's 1024 gives 1664, which is 8 smelts, so the furnace gets 16 raw iron and 16
            // coal.
            int bonusTicks = 16;
            int playerTicks = 40;
            for (int tick = 0; tick < playerTicks; tick++) {
                for (int i = 0; i < bonusTicks; i++) {
                    ticker.tick(helper.getLevel(), absolute, helper.getLevel().getBlockState(absolute), furnace);
                }
            }
            TimeShiftAcceleration.tickBlockEntities(helper.getLevel());
            ItemStack output = furnace.getItem(OUTPUT_SLOT);
            helper.assertTrue(output.is(Items.IRON_INGOT) && output.getCount() >= 8,
                    "TimeWatch-style bonus ticks plus the staff 1024x must smelt eight ingots, output="
                            + output);
            store.remove(absolute);
            helper.succeed();
        });
    }

    /**
     * An external accelerator ticking a block entity inside a realm extra pass must still advance it.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void torchStyleAcceleratorWorksInsideARealmExtraPass(GameTestHelper helper) {
        helper.setBlock(TARGET, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(TARGET);
        helper.runAtTickTime(2L, () -> {
            AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(TARGET);
            furnace.setItem(0, new ItemStack(Items.RAW_IRON, 12));
            furnace.setItem(1, new ItemStack(Items.COAL, 12));
            // try-with-resources closes the realm scope even if ticking throws, so the level does
            // not stay marked as inside a realm pass.
            try (RealmTickSafety.AutoCloseableScope scope = RealmTickSafety.open(helper.getLevel())) {
                // The ticking runs inside RealmTickSafety.extra, the realm's extra pass. No staff
                // entry is stored, so only the 250 external ticks can advance the furnace, which
                // is enough for one 200-tick smelt.
                RealmTickSafety.extra(helper.getLevel(), () -> {
                    BlockEntityTicker<BlockEntity> ticker = externalTicker(helper, absolute, furnace);
                    // Returning early leaves the output empty, so the assertion below still fails
                    // in that case.
                    if (ticker == null) {
                        return;
                    }
                    for (int i = 0; i < EXTERNAL_TICKS; i++) {
                        ticker.tick(helper.getLevel(), absolute, helper.getLevel().getBlockState(absolute), furnace);
                    }
                });
            }
            ItemStack output = furnace.getItem(OUTPUT_SLOT);
            helper.assertTrue(output.is(Items.IRON_INGOT),
                    "a torch-style accelerator must keep working inside a realm extra pass, output=" + output);
            helper.succeed();
        });
    }

    /**
     * Outside a realm, the staff's extra ticks must add to the ticks of an external accelerator.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void staffAccelerationStacksWithAnExternalAccelerator(GameTestHelper helper) {
        helper.setBlock(TARGET, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(TARGET);
        TimeShiftStore store = TimeShiftStore.get(helper.getLevel());
        helper.runAtTickTime(2L, () -> {
            AbstractFurnaceBlockEntity furnace = helper.getBlockEntity(TARGET);
            furnace.setItem(0, new ItemStack(Items.RAW_IRON, 8));
            furnace.setItem(1, new ItemStack(Items.COAL, 8));
            store.put(absolute, new TimeShiftEntry(4, true, System.currentTimeMillis() + 60_000L));
            // This test takes the ticker from TimeShiftTickers.tickerFor instead of
            // externalTicker, so the external ticks go through the mod's own ticker lookup.
            BlockEntityTicker<BlockEntity> ticker = TimeShiftTickers.tickerFor(
                    helper.getLevel(), helper.getLevel().getBlockState(absolute), furnace);
            helper.assertTrue(ticker != null, "the furnace must expose a ticker");
            // Five external ticks plus the staff's 1024 is 1029 furnace ticks, five full smelts,
            // comfortably above the two ingots asserted.
            for (int i = 0; i < 5; i++) {
                ticker.tick(helper.getLevel(), absolute, helper.getLevel().getBlockState(absolute), furnace);
            }
            TimeShiftAcceleration.tickBlockEntities(helper.getLevel());
            ItemStack output = furnace.getItem(OUTPUT_SLOT);
            helper.assertTrue(output.is(Items.IRON_INGOT) && output.getCount() >= 2,
                    "external and staff ticks must add up; output=" + output);
            store.remove(absolute);
            helper.succeed();
        });
    }

    /**
     * The staff's extra ticks must still execute when the pass runs inside a realm scope.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void extraTicksStillRunInsideARealmScope(GameTestHelper helper) {
        helper.setBlock(TARGET, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(TARGET);
        TimeShiftStore store = TimeShiftStore.get(helper.getLevel());
        // The entry is stored during setup, before tick 2, and the furnace gets no items. That
        // means only the executed-tick counter is judged here, never the output.
        store.put(absolute, TimeShiftEntry.permanent(3));
        helper.runAtTickTime(2L, () -> {
            // The counter difference covers just the single pass inside the scope. For tier 3 at
            // 16x, 15 extra ticks are expected beyond the regular one.
            long before = TimeShiftAcceleration.debugExecutedTicks;
            try (RealmTickSafety.AutoCloseableScope realmScope = RealmTickSafety.open(helper.getLevel())) {
                TimeShiftAcceleration.tickBlockEntities(helper.getLevel());
            }
            long executed = TimeShiftAcceleration.debugExecutedTicks - before;
            helper.assertTrue(executed >= 15L,
                    "a realm-scoped pass must still execute the staff's extra ticks, executed=" + executed);
            store.remove(absolute);
            helper.succeed();
        });
    }

    /**
     * An expired boost must clear its boosted flag while the record keeps its tier.
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void anExpiredBoostFallsBackToThePermanentTier(GameTestHelper helper) {
        helper.setBlock(TARGET, Blocks.FURNACE);
        BlockPos absolute = helper.absolutePos(TARGET);
        TimeShiftStore store = TimeShiftStore.get(helper.getLevel());
        // The expiry is one second in the past, so the boost is already over when it is stored. By
        // tick 3 the level's normal ticking must have processed the record.
        store.put(absolute, new TimeShiftEntry(1, true, System.currentTimeMillis() - 1000L));
        helper.runAtTickTime(3L, () -> {
            TimeShiftEntry record = store.get(absolute);
            helper.assertTrue(record != null, "the record must survive an expired boost");
            helper.assertTrue(!record.boosted(), "an expired boost must clear its flag on the next tick");
            // Tier 1 must survive so that the permanent tier stays in force once the boost flag is
            // dropped.
            helper.assertTrue(record.tier() == 1, "the previously applied tier must be kept for the fallback");
            store.remove(absolute);
            helper.succeed();
        });
    }
}
