/*
 * Game tests that build a 3x3x3 block shell around a miniature ruin core, fill its machine's
 * inventories and check forming, compressing, decompressing, vanilla enchanting acceptance and
 * teardown. buildShell places every block of the shell. machine and enchanterInventory re-read the
 * core's block entity each time they are called. enchanted and enchantedBook write enchantment
 * levels through EnchantmentStackRules, and the assertions read them back through the same class.
 * Most tests insert inputs at once and assert inside a runAtTickTime callback at tick 80, while
 * the two formation tests poll with succeedWhen. Because of @PrefixGameTestTemplate(false), every
 * test uses the plain "empty" structure template rather than a class-prefixed one.
 */
package com.cytenex.cytenex.gametest;

import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.block.custom.MiniatureImmortalRuinBlock;
import com.cytenex.cytenex.block.entity.MiniatureImmortalRuinBlockEntity;
import com.cytenex.cytenex.block.entity.RuinMachine;
import com.cytenex.cytenex.compressor.EnchantmentStackRules;
import com.cytenex.cytenex.enchantment.ModEnchantments;
import com.cytenex.cytenex.item.ModItems;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Game tests for the enchantment machinery: forming, compressing,
 * decompressing and teardown.
 */
@GameTestHolder("cytenex")
@PrefixGameTestTemplate(false)
public final class EnchantmentMachineGameTest {
    /**
     * Core position relative to the test structure; buildShell places the ruin at this spot and
     * machine/enchanterInventory read the block entity from it, so moving it keeps both in step.
     */
    private static final int CORE_X = 1;
    private static final int CORE_Y = 1;
    private static final int CORE_Z = 1;
    private static final BlockPos CORE = new BlockPos(CORE_X, CORE_Y, CORE_Z);
    /**
     * Slot of the compressor's product in the active inventory; the decompressor test also uses it
     * as the inclusive upper bound of the slots that must stay empty.
     */
    private static final int COMPRESSOR_OUTPUT = 12;
    /**
     * First decompressor output slot; slot 0 is the single input, and split books fill consecutive
     * slots from here.
     */
    private static final int DECOMPRESSOR_OUTPUT = 1;
    /**
     * Indices into the core's machineInventories list; the teardown test reads these caches
     * directly rather than through whichever inventory the machine reports as active.
     */
    private static final int ENCHANTER_COMPRESSION_INVENTORY = 2;
    private static final int ENCHANTER_DECOMPRESSION_INVENTORY = 3;

    /** A 3x3x3 shell settled to its complete state at once. */
    private static void buildShell(GameTestHelper helper, boolean reversed, boolean enchanting) {
        // Visits all 27 relative positions; y=0 is the bottom layer, y=1 the core layer and y=2
        // the top layer.
        for (int y = 0; y <= 2; y++) {
            for (int x = 0; x <= 2; x++) {
                for (int z = 0; z <= 2; z++) {
                    // centre is the vertical column through the core; edge is the plus-shaped
                    // cross of positions sharing x or z with that column, so it includes centre
                    // too.
                    boolean centre = x == CORE_X && z == CORE_Z;
                    boolean edge = x == CORE_X || z == CORE_Z;
                    // On the core layer the four side positions are air and the four corners are
                    // chains; for example (1,1,0) is an edge and becomes air, while (0,1,0) is a
                    // corner and becomes a chain.
                    if (y == CORE_Y) {
                        if (centre) {
                            // The REVERSED property picks the polarity: false builds the
                            // compressor and true the decompressor, as the decompressor tests pass
                            // true.
                            helper.setBlock(x, y, z, ModBlocks.MINIATURE_IMMORTAL_RUIN.get().defaultBlockState()
                                    .setValue(MiniatureImmortalRuinBlock.REVERSED, reversed));
                        } else {
                            helper.setBlock(x, y, z, edge ? Blocks.AIR : Blocks.CHAIN);
                        }
                    } else if (centre) {
                        // The block directly below the core is always the world shard miner,
                        // whichever path is built.
                        if (y < CORE_Y) {
                            helper.setBlock(x, y, z, ModBlocks.WORLD_SHARD_MINER.get());
                        } else {
                            // The block above the core chooses the path: an enchanting table gives
                            // the enchantment compressor title and a treasure basin the spirit
                            // compressor title, as the two formation tests assert.
                            helper.setBlock(x, y, z, enchanting ? Blocks.ENCHANTING_TABLE : ModBlocks.TREASURE_BASIN.get());
                        }
                    } else {
                        // On the top and bottom layers the four side positions become chains and
                        // the four corners world barriers, so those layers hold 4 chains, 4
                        // barriers and the centre block each.
                        helper.setBlock(x, y, z, edge ? Blocks.CHAIN : ModBlocks.WORLD_BARRIER.get());
                    }
                }
            }
        }
    }

    /**
     * Resolves a key in the level's enchantment registry; getOrThrow throws if the key is absent,
     * which ends the test instead of letting it compare against a missing holder.
     */
    private static Holder<Enchantment> holder(GameTestHelper helper, ResourceKey<Enchantment> key) {
        return helper.getLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(key);
    }

    /** Writes the given enchantment levels onto the stack. */
    private static ItemStack enchanted(GameTestHelper helper, ItemStack stack,
            Map<ResourceKey<Enchantment>, Integer> levels) {
        // Starts from an empty set, so the stack ends up with exactly the given levels; a
        // LinkedHashMap argument fixes the order in which they are set.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        levels.forEach((key, level) -> mutable.set(holder(helper, key), level));
        // Writes through EnchantmentStackRules, the same class the assertions later read with
        // enchantments(), and mutates and returns the stack it was given.
        EnchantmentStackRules.write(stack, mutable.toImmutable());
        return stack;
    }

    private static ItemStack enchantedBook(GameTestHelper helper, Map<ResourceKey<Enchantment>, Integer> levels) {
        return enchanted(helper, new ItemStack(Items.ENCHANTED_BOOK), levels);
    }

    /**
     * Looks the core up afresh on every call, so code inside delayed callbacks sees the block
     * entity present at that tick; a missing core fails the test with the message instead of a
     * null dereference.
     */
    private static RuinMachine machine(GameTestHelper helper) {
        MiniatureImmortalRuinBlockEntity ruin = helper.getBlockEntity(CORE);
        helper.assertTrue(ruin != null, "the miniature ruin core must exist in the shell");
        return ruin.machine();
    }

    /**
     * Picks an inventory by list index, independent of which inventory the machine currently
     * treats as active.
     */
    private static ItemStackHandler enchanterInventory(GameTestHelper helper, int index) {
        MiniatureImmortalRuinBlockEntity ruin = helper.getBlockEntity(CORE);
        helper.assertTrue(ruin != null, "the miniature ruin core must exist in the shell");
        return ruin.machineInventories().get(index);
    }

    // ========== Formation ==========

    @GameTest(template = "empty", timeoutTicks = 400)
    public static void enchantmentShellFormsAndTitlesItself(GameTestHelper helper) {
        // succeedWhen re-runs the lambda each tick until every assertion passes or 400 ticks
        // elapse, so forming may take several ticks.
        buildShell(helper, false, true);
        helper.succeedWhen(() -> {
            RuinMachine machine = machine(helper);
            helper.assertTrue(machine.formed(), "the enchanting-table shell must form the enchantment machine");
            helper.assertTrue("container.cytenex.enchantment_compressor".equals(machine.titleKey()),
                    "forming the compressor polarity must use the enchantment compressor title");
        });
    }

    @GameTest(template = "empty", timeoutTicks = 400)
    public static void treasureBasinShellStaysOnTheSpiritPath(GameTestHelper helper) {
        // The same shell with a treasure basin on top must still form, but under the spirit title
        // rather than the enchantment one.
        buildShell(helper, false, false);
        helper.succeedWhen(() -> {
            RuinMachine machine = machine(helper);
            helper.assertTrue(machine.formed(), "the treasure-basin shell must still form the spirit machine");
            helper.assertTrue("container.cytenex.spirit_compressor".equals(machine.titleKey()),
                    "the spirit path keeps its own title");
        });
    }

    // ========== The compressor ==========

    @GameTest(template = "empty", timeoutTicks = 600)
    public static void compressorDefersTheCostUntilTheProductIsTaken(GameTestHelper helper) {
        // Expected merge: Sharpness 3 and Sharpness 1 keep the higher level, 3, and Unbreaking 2
        // from the second book is carried over, giving Sharpness 3 plus Unbreaking 2.
        buildShell(helper, false, true);
        Map<ResourceKey<Enchantment>, Integer> first = new LinkedHashMap<>();
        first.put(Enchantments.SHARPNESS, 3);
        Map<ResourceKey<Enchantment>, Integer> second = new LinkedHashMap<>();
        second.put(Enchantments.SHARPNESS, 1);
        second.put(Enchantments.UNBREAKING, 2);
        ItemStackHandler inputs = machine(helper).activeInventory();
        // insertItem with simulate false puts each book into its own input slot, 0 and 1.
        inputs.insertItem(0, enchantedBook(helper, first), false);
        inputs.insertItem(1, enchantedBook(helper, second), false);

        helper.runAtTickTime(80L, () -> {
            RuinMachine machine = machine(helper);
            ItemStackHandler inventory = machine.activeInventory();
            ItemStack product = inventory.getStackInSlot(COMPRESSOR_OUTPUT);
            helper.assertTrue(product.is(Items.ENCHANTED_BOOK), "two books must merge into one enchanted book");
            helper.assertTrue(EnchantmentStackRules.enchantments(product).getLevel(holder(helper, Enchantments.SHARPNESS)) == 3,
                    "a repeated enchantment keeps its highest level");
            helper.assertTrue(EnchantmentStackRules.enchantments(product).getLevel(holder(helper, Enchantments.UNBREAKING)) == 2,
                    "the merged set keeps the other book's enchantment");
            // Both inputs still count 1 while the product sits in slot 12, which shows the
            // material is only charged when the product is taken.
            helper.assertTrue(inventory.getStackInSlot(0).getCount() == 1 && inventory.getStackInSlot(1).getCount() == 1,
                    "the material is still in the input slots while the product is uncollected");
            helper.assertTrue(!machine.inputsLocked(), "the material row stays editable");

            // A later, higher level raises the same uncollected product.
            Map<ResourceKey<Enchantment>, Integer> third = new LinkedHashMap<>();
            third.put(Enchantments.UNBREAKING, 5);
            // The output is read in the same tick as this insert, so the product must be
            // recomputed on insertion: Unbreaking 5 now beats the earlier 2.
            inventory.insertItem(2, enchantedBook(helper, third), false);
            ItemStack refreshed = inventory.getStackInSlot(COMPRESSOR_OUTPUT);
            helper.assertTrue(EnchantmentStackRules.enchantments(refreshed).getLevel(holder(helper, Enchantments.UNBREAKING)) == 5,
                    "a later material raises the uncollected product's level");

            // Taking the product pays the deferred material cost.
            ItemStack taken = inventory.extractItem(COMPRESSOR_OUTPUT, 1, false);
            helper.assertTrue(!taken.isEmpty(), "the product must be takeable");
            helper.assertTrue(inventory.getStackInSlot(0).isEmpty() && inventory.getStackInSlot(1).isEmpty()
                    && inventory.getStackInSlot(2).isEmpty(),
                    "taking the product pays the deferred material cost exactly once, for the refreshed inputs");
            // After the take no pending transaction may keep the inputs locked, so the row is
            // usable for the next craft.
            helper.assertTrue(!machine.inputsLocked(), "no transaction may survive the take");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 600)
    public static void compressorShiftClickTakeDoesNotDuplicateTheProduct(GameTestHelper helper) {
        // Uses a single Sharpness 3 book, so the product and the cost involve slot 0 alone.
        buildShell(helper, false, true);
        Map<ResourceKey<Enchantment>, Integer> book = new LinkedHashMap<>();
        book.put(Enchantments.SHARPNESS, 3);
        ItemStackHandler inputs = machine(helper).activeInventory();
        inputs.insertItem(0, enchantedBook(helper, book), false);
        helper.runAtTickTime(80L, () -> {
            RuinMachine machine = machine(helper);
            ItemStackHandler inventory = machine.activeInventory();
            ItemStack product = inventory.getStackInSlot(COMPRESSOR_OUTPUT);
            helper.assertTrue(!product.isEmpty(), "one book must produce one product");
            // A shift-click take moves the stack WITHOUT its pick performing the extraction.
            ItemStack taken = product.copy();
            // setStackInSlot empties the output without going through extractItem, so the
            // machine's own take path never runs.
            inventory.setStackInSlot(COMPRESSOR_OUTPUT, ItemStack.EMPTY);
            // settlePending is called directly so the machine reconciles the vanished product; it
            // must neither put a new product back nor skip charging slot 0.
            machine.settlePending();
            helper.assertTrue(inventory.getStackInSlot(COMPRESSOR_OUTPUT).isEmpty(),
                    "a shift-click take must not put the product back");
            helper.assertTrue(inventory.getStackInSlot(0).isEmpty(),
                    "and it still pays the material cost once");
            helper.assertTrue(!taken.isEmpty(), "the player keeps the taken product");
            helper.succeed();
        });
    }

    // ========== Vanilla enchanting acceptance ==========
    //
    // Vanilla takes its table candidates from the enchanting-table tag and
    // from the item's own enchantability; these assertions cover both halves.

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void spiritRepairIsOfferedByALevelThirtyTable(GameTestHelper helper) {
        // Runs without a shell; it checks only registry data, tags and item properties.
        HolderLookup.RegistryLookup<Enchantment> enchantments =
                helper.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Holder<Enchantment> repair = enchantments.getOrThrow(ModEnchantments.SPIRIT_REPAIR);

        // The table only proposes enchantments from its tag, so spirit_repair must be outside the
        // treasure tag and inside the enchanting-table tag.
        helper.assertTrue(!repair.is(EnchantmentTags.TREASURE),
                "spirit_repair must not be treasure any more");
        HolderSet.Named<Enchantment> tablePool =
                enchantments.getOrThrow(EnchantmentTags.IN_ENCHANTING_TABLE);
        helper.assertTrue(tablePool.stream().anyMatch(holder -> holder.is(ModEnchantments.SPIRIT_REPAIR)),
                "spirit_repair must be part of the table's candidate pool");

        // The third slot of a table with 15 bookshelves costs at least 30; vanilla
        // only proposes an enchantment whose cost window contains that level.
        for (ItemStack stack : List.of(
                new ItemStack(ModItems.SPIRIT_STAFF.get()),
                new ItemStack(ModItems.IMMORTAL_ARTIFACT.get()),
                new ItemStack(ModItems.SPIRIT_SWORD.get()),
                new ItemStack(Items.DIAMOND_SWORD))) {
            // Slot index 2 is the third table slot and 15 is the bookshelf count; vanilla returns
            // 0 for an item with no enchantability, so this check also fails for such an item.
            int cost = EnchantmentHelper.getEnchantmentCost(RandomSource.create(), 2, 15, stack);
            helper.assertTrue(cost >= 30, "a 30-level table's third slot is at least 30, got " + cost);
            // isPrimaryItemFor checks the enchantment's primary item set, which the table uses,
            // rather than the wider set an anvil accepts.
            helper.assertTrue(stack.isPrimaryItemFor(repair),
                    stack + " must be allowed to receive spirit_repair");
            // Only the level-1 cost window is checked, so at least level 1 must be offerable at
            // the computed cost.
            helper.assertTrue(repair.value().getMinCost(1) <= cost
                            && cost <= repair.value().getMaxCost(1),
                    stack + " cost " + cost + " must sit inside spirit_repair's cost window");
        }
        helper.succeed();
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void theImmortalEquipmentIsRecognisedAsEnchantable(GameTestHelper helper) {
        // Checks each item of immortalEquipment for enchantability and acceptance of both a
        // vanilla and the mod's own enchantment.
        HolderLookup.RegistryLookup<Enchantment> enchantments =
                helper.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Holder<Enchantment> mending = enchantments.getOrThrow(Enchantments.MENDING);
        Holder<Enchantment> sharpness = enchantments.getOrThrow(Enchantments.SHARPNESS);
        Holder<Enchantment> repair = enchantments.getOrThrow(ModEnchantments.SPIRIT_REPAIR);

        for (ItemStack stack : immortalEquipment()) {
            // isEnchantable and a positive enchantment value are asserted separately, so a failure
            // shows which property is missing.
            helper.assertTrue(stack.isEnchantable(),
                    stack + " must be an enchantable item");
            helper.assertTrue(stack.getItem().getEnchantmentValue(stack) > 0,
                    stack + " must carry a positive enchantability value");
            helper.assertTrue(stack.supportsEnchantment(mending),
                    stack + " must accept a durability enchantment like the anvil expects");
            helper.assertTrue(stack.supportsEnchantment(repair),
                    stack + " must accept the mod's own enchantment");
        }
        // Only the three swords must take Sharpness, since a sword-only enchantment is not
        // expected on the staff or artifact.
        for (ItemStack sword : List.of(
                new ItemStack(ModItems.SPIRIT_SWORD.get()),
                new ItemStack(ModItems.IMMORTAL_RUIN_FORGED_SPIRIT_SWORD.get()),
                new ItemStack(ModItems.ONE_QI_RETURNING_ORIGIN_SWORD.get()))) {
            helper.assertTrue(sword.supportsEnchantment(sharpness),
                    sword + " must be recognised as a sword");
        }

        // The compressor has no private item whitelist: the spirit tools must be
        // admitted on the carrier rules alone.
        ItemStack staff = new ItemStack(ModItems.SPIRIT_STAFF.get());
        // acceptsCarrier decides whether a stack may carry merged enchantments; the staff and
        // artifact must pass it on the carrier rules alone.
        helper.assertTrue(EnchantmentStackRules.acceptsCarrier(staff),
                "the enchantment compressor must accept the spirit instrument without a private whitelist");
        helper.assertTrue(EnchantmentStackRules.acceptsCarrier(
                new ItemStack(ModItems.IMMORTAL_ARTIFACT.get())),
                "the enchantment compressor must accept the immortal artifact without a private whitelist");
        helper.succeed();
    }

    /**
     * Builds new stacks on every call, so one test's changes never reach another.
     */
    private static List<ItemStack> immortalEquipment() {
        return List.of(
                new ItemStack(ModItems.SPIRIT_STAFF.get()),
                new ItemStack(ModItems.IMMORTAL_ARTIFACT.get()),
                new ItemStack(ModItems.SPIRIT_SWORD.get()),
                new ItemStack(ModItems.IMMORTAL_RUIN_FORGED_SPIRIT_SWORD.get()),
                new ItemStack(ModItems.ONE_QI_RETURNING_ORIGIN_SWORD.get()));
    }

    @GameTest(template = "empty", timeoutTicks = 600)
    public static void compressorCarriesOntoTheLowestNonBookItem(GameTestHelper helper) {
        // The book sits in slot 0 before the sword in slot 1, so a sword product shows the carrier
        // is the lowest-slot non-book, not simply the lowest slot.
        buildShell(helper, false, true);
        Map<ResourceKey<Enchantment>, Integer> book = new LinkedHashMap<>();
        book.put(Enchantments.MENDING, 1);
        Map<ResourceKey<Enchantment>, Integer> donor = new LinkedHashMap<>();
        donor.put(Enchantments.KNOCKBACK, 2);
        ItemStackHandler inputs = machine(helper).activeInventory();
        inputs.insertItem(0, enchantedBook(helper, book), false);
        inputs.insertItem(1, enchanted(helper, new ItemStack(Items.IRON_SWORD), donor), false);
        helper.runAtTickTime(80L, () -> {
            ItemStackHandler inventory = machine(helper).activeInventory();
            ItemStack product = inventory.getStackInSlot(COMPRESSOR_OUTPUT);
            helper.assertTrue(product.is(Items.IRON_SWORD),
                    "the carrier is the lowest non-book item, never the book");
            // Mending 1 from the book and Knockback 2 from the sword both land on the sword.
            helper.assertTrue(EnchantmentStackRules.enchantments(product).getLevel(holder(helper, Enchantments.MENDING)) == 1
                            && EnchantmentStackRules.enchantments(product).getLevel(holder(helper, Enchantments.KNOCKBACK)) == 2,
                    "the carrier receives every merged enchantment");
            // As in the compressor test, the material is only charged at the take, so the book is
            // still there at tick 80.
            helper.assertTrue(!inventory.getStackInSlot(0).isEmpty(), "the book stays until the take");
            helper.succeed();
        });
    }

    // ========== The decompressor ==========

    @GameTest(template = "empty", timeoutTicks = 600)
    public static void decompressorSplitsABookAndDoesNotReturnTheSpentCarrier(GameTestHelper helper) {
        // REVERSED true builds the decompressor; one book with three enchantments should split
        // into three single-enchantment books in slots 1 to 3.
        buildShell(helper, true, true);
        Map<ResourceKey<Enchantment>, Integer> levels = new LinkedHashMap<>();
        levels.put(Enchantments.EFFICIENCY, 4);
        levels.put(Enchantments.SILK_TOUCH, 1);
        levels.put(Enchantments.FORTUNE, 3);
        machine(helper).activeInventory().insertItem(0, enchantedBook(helper, levels), false);
        helper.runAtTickTime(80L, () -> {
            ItemStackHandler inventory = machine(helper).activeInventory();
            // Each of slots 1, 2 and 3 must hold a book with one enchantment key.
            for (int slot = DECOMPRESSOR_OUTPUT; slot < DECOMPRESSOR_OUTPUT + 3; slot++) {
                helper.assertTrue(inventory.getStackInSlot(slot).is(Items.ENCHANTED_BOOK),
                        "every split enchantment becomes its own book (slot " + slot + ")");
                helper.assertTrue(EnchantmentStackRules.enchantments(inventory.getStackInSlot(slot)).keySet().size() == 1,
                        "a split book carries exactly one enchantment");
            }
            // Slots 4 through 12 must all be empty, so the emptied book is not handed back
            // anywhere in the output range.
            for (int slot = DECOMPRESSOR_OUTPUT + 3; slot <= COMPRESSOR_OUTPUT; slot++) {
                // The spent book carrier is consumed; it is never returned.
                helper.assertTrue(inventory.getStackInSlot(slot).isEmpty(),
                        "the spent book carrier is NOT returned (slot " + slot + ")");
            }
            // Taking a split book pays the one input item.
            inventory.extractItem(DECOMPRESSOR_OUTPUT, 1, false);
            helper.assertTrue(inventory.getStackInSlot(0).isEmpty(),
                    "taking a split book pays the single input item");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 600)
    public static void decompressorReturnsTheItemCarrier(GameTestHelper helper) {
        // An enchanted chestplate splits like the book, but as an item carrier it must come back.
        buildShell(helper, true, true);
        Map<ResourceKey<Enchantment>, Integer> levels = new LinkedHashMap<>();
        levels.put(Enchantments.PROTECTION, 4);
        levels.put(Enchantments.THORNS, 3);
        levels.put(Enchantments.UNBREAKING, 3);
        machine(helper).activeInventory()
                .insertItem(0, enchanted(helper, new ItemStack(Items.DIAMOND_CHESTPLATE), levels), false);
        helper.runAtTickTime(80L, () -> {
            ItemStackHandler inventory = machine(helper).activeInventory();
            for (int slot = DECOMPRESSOR_OUTPUT; slot < DECOMPRESSOR_OUTPUT + 3; slot++) {
                helper.assertTrue(inventory.getStackInSlot(slot).is(Items.ENCHANTED_BOOK), "three split books");
            }
            // The carrier follows the three split books, at DECOMPRESSOR_OUTPUT + 3, which is slot
            // 4.
            ItemStack carrier = inventory.getStackInSlot(DECOMPRESSOR_OUTPUT + 3);
            helper.assertTrue(carrier.is(Items.DIAMOND_CHESTPLATE),
                    "the item carrier is always returned");
            // All three enchantments were split off, so the returned chestplate has none left.
            helper.assertTrue(EnchantmentStackRules.enchantments(carrier).isEmpty(),
                    "a fully split item comes back with no enchantment left");
            helper.succeed();
        });
    }

    // ========== Teardown ==========

    @GameTest(template = "empty", timeoutTicks = 600)
    public static void teardownVoidsTheUncollectedProductAndKeepsTheMaterial(GameTestHelper helper) {
        // Builds the compressor with one Sharpness 2 book in slot 0, then breaks the shell once a
        // product exists.
        buildShell(helper, false, true);
        Map<ResourceKey<Enchantment>, Integer> levels = new LinkedHashMap<>();
        levels.put(Enchantments.SHARPNESS, 2);
        machine(helper).activeInventory().insertItem(0, enchantedBook(helper, levels), false);
        helper.runAtTickTime(80L, () -> {
            helper.assertTrue(!machine(helper).activeInventory().getStackInSlot(COMPRESSOR_OUTPUT).isEmpty(),
                    "a product must exist before the teardown");
            // Replacing the enchanting table above the core with air breaks the shell while a
            // product is still uncollected.
            helper.setBlock(CORE_X, CORE_Y + 1, CORE_Z, Blocks.AIR);
        });
        // Sixty ticks later the caches are read by index, since after teardown the machine may no
        // longer report an active inventory.
        helper.runAtTickTime(140L, () -> {
            ItemStackHandler inventory = enchanterInventory(helper, ENCHANTER_COMPRESSION_INVENTORY);
            helper.assertTrue(inventory.getStackInSlot(COMPRESSOR_OUTPUT).isEmpty(),
                    "teardown: the uncollected product is voided, not kept");
            // The book must still be in slot 0 with count 1, so breaking the shell removes the
            // product but keeps the material.
            helper.assertTrue(inventory.getStackInSlot(0).getCount() == 1,
                    "teardown: the material stays in the machine and is never charged");
            ItemStackHandler decompression = enchanterInventory(helper, ENCHANTER_DECOMPRESSION_INVENTORY);
            // Every slot of the decompression cache must be empty as well.
            for (int slot = 0; slot < decompression.getSlots(); slot++) {
                helper.assertTrue(decompression.getStackInSlot(slot).isEmpty(),
                        "no stock is stranded in the other cache");
            }
            helper.succeed();
        });
    }

    /**
     * Only static members are used; the framework finds the tests through the annotations, so the
     * class is never instantiated.
     */
    private EnchantmentMachineGameTest() {
    }
}
