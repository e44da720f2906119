package com.cytenex.cytenex.item;

import com.cytenex.cytenex.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "cytenex");

    public static final DeferredHolder<Item, BlockItem> WORLD_SHARD_MINER = ITEMS.register("world_shard_miner",
            () -> new BlockItem(ModBlocks.WORLD_SHARD_MINER.get(), new Item.Properties()));

    private ModItems() {
    }
}
