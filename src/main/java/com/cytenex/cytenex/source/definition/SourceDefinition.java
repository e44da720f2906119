package com.cytenex.cytenex.source.definition;

import com.cytenex.cytenex.source.SourceExchangeOffer;

import net.minecraft.resources.ResourceLocation;

/**
 * A source a vein can carry: its output (an item or a fluid) and the price of one batch of it.
 * A free source costs no yuan.
 */
public record SourceDefinition(ResourceLocation id, ResourceLocation outputId, boolean fluid, boolean free,
                               long yuanCostPerBatch, long outputsPerBatch) {
    public SourceExchangeOffer offer() {
        return new SourceExchangeOffer(id.toString(), outputId, fluid, free ? 0L : yuanCostPerBatch, outputsPerBatch);
    }
}
