/*
 * Describes a trade that turns a price in yuan into a batch of an item or fluid output; the
 * compact constructor rejects a blank source id, a null output id, a negative price and a batch
 * size below 1.
 */
package com.cytenex.cytenex.source;

import net.minecraft.resources.ResourceLocation;

public record SourceExchangeOffer(
        String sourceId,
        ResourceLocation outputId,
        boolean fluid,
        long yuanPerBatch,
        long outputsPerBatch) {
    public SourceExchangeOffer {
        if (sourceId == null || sourceId.isBlank()) {
            throw new IllegalArgumentException("sourceId is required");
        }
        if (outputId == null) {
            throw new IllegalArgumentException("outputId is required");
        }
        if (yuanPerBatch < 0) {
            throw new IllegalArgumentException("yuanPerBatch must not be negative");
        }
        if (outputsPerBatch <= 0) {
            throw new IllegalArgumentException("outputsPerBatch must be positive");
        }
    }

    /**
     * A price of zero counts as free.
     */
    public boolean paid() {
        return yuanPerBatch > 0;
    }
}
