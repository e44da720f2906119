/*
 * Registers every item of the mod under the cytenex namespace through one deferred register, which
 * must be attached to the mod event bus before any holder here resolves. Block items read their
 * block from ModBlocks inside the supplier, so the block holder is only touched when item
 * registration runs. Several items are custom classes that carry their own behaviour; the rest are
 * plain items or block items with default properties.
 */
package com.cytenex.cytenex.item;

import com.cytenex.cytenex.item.custom.ImmortalArtifactItem;
import com.cytenex.cytenex.item.custom.SpiritStaffItem;
import com.cytenex.cytenex.block.ModBlocks;

import net.minecraft.world.item.BlockItem;
import com.cytenex.cytenex.item.custom.AscensionDanItem;
import com.cytenex.cytenex.item.custom.ImmortalYuanItem;
import com.cytenex.cytenex.item.custom.SpiritSwordItem;
import com.cytenex.cytenex.item.custom.TimeShiftStaffItem;
import com.cytenex.cytenex.item.custom.TrueYuanItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    /**
     * Each holder below is bound by this register, so it resolves only after the register is
     * attached and the item registry has been filled.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "cytenex");

    /**
     * Stacks to 1; its current mode is kept per stack in the TOOL_MODE component and cycles 0, 1,
     * 0.
     */
    public static final DeferredHolder<Item, SpiritStaffItem> SPIRIT_STAFF =
            ITEMS.register("spirit_staff", () -> new SpiritStaffItem(new Item.Properties().stacksTo(1)));
    /**
     * Same single-stack properties as the staff; as a subclass it cycles through three modes, 0,
     * 1, 2, then back to 0.
     */
    public static final DeferredHolder<Item, ImmortalArtifactItem> IMMORTAL_ARTIFACT =
            ITEMS.register("immortal_artifact", () -> new ImmortalArtifactItem(new Item.Properties().stacksTo(1)));
    /**
     * ModBlocks.WORLD_SHARD_MINER.get() is called only when this supplier runs during item
     * registration.
     */
    public static final DeferredHolder<Item, BlockItem> WORLD_SHARD_MINER = ITEMS.register("world_shard_miner",
            () -> new BlockItem(ModBlocks.WORLD_SHARD_MINER.get(), new Item.Properties()));
    public static final DeferredHolder<Item, TrueYuanItem> TRUE_YUAN =
            ITEMS.register("true_yuan", () -> new TrueYuanItem(new Item.Properties()));
    public static final DeferredHolder<Item, ImmortalYuanItem> IMMORTAL_YUAN =
            ITEMS.register("immortal_yuan", () -> new ImmortalYuanItem(new Item.Properties()));
    /**
     * A plain item with no behaviour of its own.
     */
    public static final DeferredHolder<Item, Item> PRIMORDIAL_QI =
            ITEMS.register("primordial_qi", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> XIANQIAO_MANAGER = ITEMS.register("xianqiao_manager",
            () -> new BlockItem(ModBlocks.XIANQIAO_MANAGER.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> XIANQIAO_INTERFACE = ITEMS.register("xianqiao_interface",
            () -> new BlockItem(ModBlocks.XIANQIAO_INTERFACE.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> SOURCE_VEIN = ITEMS.register("source_vein",
            () -> new BlockItem(ModBlocks.SOURCE_VEIN.get(), new Item.Properties()));
    public static final DeferredHolder<Item, SourceVeinManagerBlockItem> SOURCE_VEIN_MANAGER = ITEMS.register("source_vein_manager",
            () -> new SourceVeinManagerBlockItem(ModBlocks.SOURCE_VEIN_MANAGER.get(), new Item.Properties()));
    /** Eaten whatever the hunger, like any pill. */
    public static final DeferredHolder<Item, AscensionDanItem> ASCENSION_DAN = ITEMS.register("ascension_dan",
            () -> new AscensionDanItem(new Item.Properties().food(new FoodProperties.Builder().alwaysEdible().build())));
    /**
     * Stacks to 1; its time phase tier travels with the stack in TIME_SHIFT_TIER.
     */
    public static final DeferredHolder<Item, TimeShiftStaffItem> TIME_SHIFT_STAFF =
            ITEMS.register("time_shift_staff", () -> new TimeShiftStaffItem(new Item.Properties().stacksTo(1)));
    /**
     * The only block item here of the class WorldRenderedBlockItem; placing it works as for any
     * BlockItem.
     */
    public static final DeferredHolder<Item, WorldRenderedBlockItem> MINIATURE_IMMORTAL_RUIN = ITEMS.register("miniature_immortal_ruin",
            () -> new WorldRenderedBlockItem(ModBlocks.MINIATURE_IMMORTAL_RUIN.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> TREASURE_BASIN = ITEMS.register("treasure_basin",
            () -> new BlockItem(ModBlocks.TREASURE_BASIN.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> WORLD_BARRIER = ITEMS.register("world_barrier",
            () -> new BlockItem(ModBlocks.WORLD_BARRIER.get(), new Item.Properties()));
    /**
     * The three swords share SpiritSwordItem and its material and differ only by registry name, so
     * any check on the class, such as tempering, covers all of them.
     */
    public static final DeferredHolder<Item, SpiritSwordItem> SPIRIT_SWORD =
            ITEMS.register("spirit_sword", () -> new SpiritSwordItem(new Item.Properties()));
    public static final DeferredHolder<Item, SpiritSwordItem> IMMORTAL_RUIN_FORGED_SPIRIT_SWORD =
            ITEMS.register("immortal_ruin_forged_spirit_sword", () -> new SpiritSwordItem(new Item.Properties()));
    public static final DeferredHolder<Item, SpiritSwordItem> ONE_QI_RETURNING_ORIGIN_SWORD =
            ITEMS.register("one_qi_returning_origin_sword", () -> new SpiritSwordItem(new Item.Properties()));
    /** Found in archaeology loot (ArchaeologyJadeModifier). */
    public static final DeferredHolder<Item, Item> JADE_GUIDE =
            ITEMS.register("jade_guide", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, BlockItem> IMMORTAL_YUAN_LIGHT = ITEMS.register("immortal_yuan_light",
            () -> new BlockItem(ModBlocks.IMMORTAL_YUAN_LIGHT.get(), new Item.Properties()));

    /**
     * Holds only static registrations and is never instantiated.
     */
    private ModItems() {
    }
}
