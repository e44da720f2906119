/*
 * Classifies block states into four category bits through block tags, adds STORAGE for certain
 * container block entities, and picks the one category to display for a mask. The manager memoises
 * stateMask per state and applies withEntity on top, so only the block entity can add a bit that
 * the tags do not give.
 */
package com.cytenex.cytenex.locator;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Block classification used by the tool locator. */
public final class ToolLocatorRules {
    /**
     * Single-bit flags combined with OR; a mask of 0 means the position is not a target.
     */
    public static final int STORAGE = 1;
    public static final int SPAWNER = 1 << 1;
    public static final int ARCHAEOLOGY = 1 << 2;
    public static final int ORE = 1 << 3;

    public static final TagKey<Block> STORAGE_TAG = tag("storage");
    public static final TagKey<Block> SPAWNER_TAG = tag("spawners");
    public static final TagKey<Block> ARCHAEOLOGY_TAG = tag("archaeology");
    public static final TagKey<Block> ORE_TAG = tag("ores");

    private ToolLocatorRules() {}

    private static TagKey<Block> tag(String path) {
        return TagKey.create(Registries.BLOCK,
                ResourceLocation.fromNamespaceAndPath("cytenex", "tool_locator/" + path));
    }

    /**
     * Tags live under cytenex:tool_locator/, and one state may carry several bits.
     */
    public static int stateMask(BlockState state) {
        return (state.is (STORAGE_TAG) ? STORAGE : 0)
                | (state.is (SPAWNER_TAG) ? SPAWNER : 0)
                | (state.is (ARCHAEOLOGY_TAG) ? ARCHAEOLOGY : 0)
                | (state.is (ORE_TAG) ? ORE : 0);
    }

    /**
     * A null entity leaves the mask unchanged. Randomizable containers, and block entities whose
     * class name starts with the checked package prefix, count as storage.
     */
    public static int withEntity(int mask, BlockEntity entity) {
        if (entity instanceof RandomizableContainerBlockEntity
                || entity != null && entity.getClass().getName().startsWith("noobanidus.mods.lootr.")) {
            mask |= STORAGE;
        }
        return mask;
    }

    /** Picks one category to show: archaeology, then spawner, then storage, then ore. */
    public static int visibleCategory(int mask, boolean explore, boolean mine) {
        if (explore) {
            if ((mask & ARCHAEOLOGY) != 0) {
                return ARCHAEOLOGY;
            }
            if ((mask & SPAWNER) != 0) {
                return SPAWNER;
            }
            if ((mask & STORAGE) != 0) {
                return STORAGE;
            }
        }
        return mine && (mask & ORE) != 0 ? ORE : 0;
    }
}
