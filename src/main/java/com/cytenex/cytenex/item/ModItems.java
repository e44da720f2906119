package com.cytenex.cytenex.item;

import com.cytenex.cytenex.item.custom.AscensionDanItem;
import com.cytenex.cytenex.item.custom.ImmortalYuanItem;
import com.cytenex.cytenex.item.custom.TrueYuanItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "cytenex");

    public static final DeferredHolder<Item, TrueYuanItem> TRUE_YUAN =
            ITEMS.register("true_yuan", () -> new TrueYuanItem(new Item.Properties()));
    public static final DeferredHolder<Item, ImmortalYuanItem> IMMORTAL_YUAN =
            ITEMS.register("immortal_yuan", () -> new ImmortalYuanItem(new Item.Properties()));
    public static final DeferredHolder<Item, Item> PRIMORDIAL_QI =
            ITEMS.register("primordial_qi", () -> new Item(new Item.Properties()));
    /** Eaten whatever the hunger, like any pill. */
    public static final DeferredHolder<Item, AscensionDanItem> ASCENSION_DAN = ITEMS.register("ascension_dan",
            () -> new AscensionDanItem(new Item.Properties().food(new FoodProperties.Builder().alwaysEdible().build())));

    private ModItems() {
    }
}
