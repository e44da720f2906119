package com.cytenex.cytenex.spiritfield;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The crops the simulated spirit field can grow, by seed item, with the blocks each may grow on.
 */
public final class SimulatedSpiritFieldCropCatalog {
    /**
     * The crop state a seed grows into, and the substrates it accepts.
     */
    public record Entry(BlockState crop, List<SubstrateRule> substrates) {
        public Entry {
            Objects.requireNonNull(crop);
            substrates = List.copyOf(substrates);
        }
    }

    /**
     * One substrate: a single block or a block tag, never both.
     */
    public record SubstrateRule(Block block, TagKey<Block> tag) {
        public SubstrateRule {
            if ((block == null) == (tag == null)) throw new IllegalArgumentException("a substrate rule names a block or a tag");
        }
    }

    private static final Map<Item, Entry> ENTRIES = new HashMap<>();
    /**
     * Incremented on every registration, so callers can tell the catalog changed.
     */
    private static volatile long generation;

    private SimulatedSpiritFieldCropCatalog() {}

    /**
     * A later registration for the same seed replaces the earlier one.
     */
    public static synchronized void register(Item seed, Entry entry) {
        ENTRIES.put(Objects.requireNonNull(seed), Objects.requireNonNull(entry));
        generation++;
    }

    public static synchronized Optional<Entry> find(Item seed) { return Optional.ofNullable(ENTRIES.get(seed)); }

    public static long generation() { return generation; }
}
