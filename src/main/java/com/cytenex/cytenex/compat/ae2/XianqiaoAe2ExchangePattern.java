/*
 * Represents one paid exchange offer as an AE2 crafting pattern: a single Yuan item input
 * multiplied by the batch cost, producing the offer's output item or fluid in batch quantity. The
 * factory rejects offers that are free, lack an owner, definition or Yuan key, or name an output
 * that resolves to air or the empty fluid. Equality and hash use owner, output id, fluid flag and
 * both batch amounts but not the source id or definition, so a pattern rebuilt from an unchanged
 * offer equals the earlier one and the providers' lookup maps still find it.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.cytenex.cytenex.source.SourceExchangeOffer;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * An AE2 pattern that exchanges Yuan for an owner's source output. Free offers have no pattern
 * and are never represented in AE2.
 */
final class XianqiaoAe2ExchangePattern implements IPatternDetails {
    private final UUID owner;
    private final ResourceLocation outputId;
    private final boolean fluid;
    private final long yuanPerBatch;
    private final long outputsPerBatch;
    private final AEItemKey definition;
    private final List<GenericStack> outputs;
    private final IInput[] inputs;

    private XianqiaoAe2ExchangePattern(SourceExchangeOffer offer, AEItemKey definition, AEKey outputKey,
                                       AEItemKey yuan, UUID owner) {
        this.owner = owner;
        this.outputId = offer.outputId();
        this.fluid = offer.fluid();
        this.yuanPerBatch = offer.yuanPerBatch();
        this.outputsPerBatch = offer.outputsPerBatch();
        this.definition = definition;
        // Example: an offer of 4 outputs per batch for 10 Yuan gives an output stack of amount 4
        // and one Yuan input with multiplier 10.
        this.outputs = List.of(new GenericStack(outputKey, offer.outputsPerBatch()));
        // The factory already rejects costs of zero or less, so patterns it builds always get the
        // Yuan input.
        this.inputs = offer.yuanPerBatch() > 0L
                ? new IInput[]{new YuanInput(yuan, offer.yuanPerBatch())}
                : new IInput[]{};
    }

    /** Builds a pattern only for paid offers with a resolvable item/fluid output. */
    @Nullable
    static XianqiaoAe2ExchangePattern of(SourceExchangeOffer offer, AEItemKey definition,
                                         @Nullable AEItemKey yuan, UUID owner) {
        if (offer == null || definition == null || owner == null || offer.yuanPerBatch() <= 0L || yuan == null) {
            return null;
        }
        AEKey outputKey = outputKey(offer);
        return outputKey == null ? null : new XianqiaoAe2ExchangePattern(offer, definition, outputKey, yuan, owner);
    }

    /** Registry-backed output key; null for air or the empty fluid. */
    @Nullable
    static AEKey outputKey(SourceExchangeOffer offer) {
        if (offer == null) {
            return null;
        }
        if (offer.fluid()) {
            // The fluid flag chooses the fluid or item registry; unknown ids resolve to the
            // registry default, the empty fluid or air, which the checks reject.
            Fluid value = BuiltInRegistries.FLUID.get(offer.outputId());
            return value == null || value == Fluids.EMPTY ? null : AEFluidKey.of(value);
        }
        Item value = BuiltInRegistries.ITEM.get(offer.outputId());
        return value == null || value == Items.AIR ? null : AEItemKey.of(value);
    }

    ResourceLocation outputId() {
        return outputId;
    }

    boolean fluid() {
        return fluid;
    }

    @Override
    public AEItemKey getDefinition() {
        return definition;
    }

    @Override
    public IInput[] getInputs() {
        // Returns a copy so callers cannot replace entries in the pattern's own array.
        return inputs.clone();
    }

    @Override
    public List<GenericStack> getOutputs() {
        return outputs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof XianqiaoAe2ExchangePattern pattern)) {
            return false;
        }
        return owner.equals(pattern.owner) && fluid == pattern.fluid && yuanPerBatch == pattern.yuanPerBatch
                && outputsPerBatch == pattern.outputsPerBatch && outputId.equals(pattern.outputId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, outputId, fluid, yuanPerBatch, outputsPerBatch);
    }

    @Override
    public String toString() {
        return "XianqiaoExchangePattern[" + owner + ' ' + outputId + (fluid ? " (fluid)" : "") + ' '
                + yuanPerBatch + " yuan -> " + outputsPerBatch + ']';
    }

    /** A single Yuan item template, multiplied by the Yuan cost of one batch. */
    private record YuanInput(GenericStack[] template, long multiplier) implements IInput {
        /**
         * The template holds one Yuan per unit; the multiplier scales it to the full cost of a
         * batch.
         */
        private YuanInput(AEItemKey yuan, long amount) {
            this(new GenericStack[]{new GenericStack(yuan, 1L)}, amount);
        }

        @Override
        public GenericStack[] getPossibleInputs() {
            // Cloned so callers cannot alter the stored template that isValid compares against.
            return template.clone();
        }

        @Override
        public long getMultiplier() {
            return multiplier;
        }

        @Override
        public boolean isValid(AEKey what, Level level) {
            // Compares against the template's single Yuan stack, so only the Yuan key is accepted.
            return what != null && what.matches(template[0]);
        }

        @Override
        @Nullable
        public AEKey getRemainingKey(AEKey what) {
            // Null means consumed Yuan leaves no remainder behind.
            return null;
        }
    }
}
