/*
 * Stand-in for Minecraft's Items: the vanilla items the mod and its tests name.
 */
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item CHAIN = block(Blocks.CHAIN);
    public static final Item ENCHANTING_TABLE = block(Blocks.ENCHANTING_TABLE);
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    /**
     * No crafting remainder is set here, unlike the game's water bucket, which leaves an empty
     * bucket behind when used in a recipe.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item BRUSH = register("brush", new BrushItem(new Item.Properties().durability(64)));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties()));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item(new Item.Properties().durability(528)));
    public static final Item ARMOR_STAND = register("armor_stand", new Item(new Item.Properties().stacksTo(16)));
    /**
     * No crafting remainder here either, while the game's lava bucket leaves an empty bucket after
     * burning as fuel.
     */
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().stacksTo(1)));

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties())).value();
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, "minecraft:" + id, item);
    }

    private Items() {
    }
}
