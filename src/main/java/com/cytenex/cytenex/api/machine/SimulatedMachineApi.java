/*
 * Wraps SimulatedSpiritFieldCropCatalog for outside callers. registerCrop turns selector strings
 * into substrate rules and registers them under the seed; crop reads back the grown block state;
 * cropGeneration exposes the catalog's counter so callers can tell when registrations change.
 */
package com.cytenex.cytenex.api.machine;

import com.cytenex.cytenex.spiritfield.SimulatedSpiritFieldCropCatalog;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public final class SimulatedMachineApi {
    private SimulatedMachineApi() {}

    public static void registerCrop(Item seed, BlockState crop, List<String> substrates) {
        // '#'-prefixed selectors become tag rules with no block; plain ids must name a known block
        // or registration throws, and as toList finishes first, nothing is registered on failure.
        List<SimulatedSpiritFieldCropCatalog.SubstrateRule> rules = substrates.stream().map(selector -> {
            if (selector.startsWith("#")) {
                return new SimulatedSpiritFieldCropCatalog.SubstrateRule(null,
                        BlockTags.create(ResourceLocation.parse(selector.substring(1))));
            }
            ResourceLocation id = ResourceLocation.parse(selector);
            return new SimulatedSpiritFieldCropCatalog.SubstrateRule(BuiltInRegistries.BLOCK.getOptional(id)
                    .orElseThrow(() -> new IllegalArgumentException("unknown substrate " + id)), null);
        }).toList();
        SimulatedSpiritFieldCropCatalog.register(seed, new SimulatedSpiritFieldCropCatalog.Entry(crop, rules));
    }

    public static Optional<BlockState> crop(Item seed) {
        return SimulatedSpiritFieldCropCatalog.find(seed).map(SimulatedSpiritFieldCropCatalog.Entry::crop);
    }

    public static long cropGeneration() { return SimulatedSpiritFieldCropCatalog.generation(); }
}
