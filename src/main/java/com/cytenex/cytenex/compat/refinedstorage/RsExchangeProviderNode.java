package com.cytenex.cytenex.compat.refinedstorage;

import com.cytenex.cytenex.source.SourceExchangeOffer;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.impl.node.SimpleNetworkNode;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.common.support.resource.FluidResource;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The manager's exchange node. It publishes the owner's paid exchange offers as patterns paid in
 * the yuan resource, and is their sink: the yuan an order brings is spent, and the outputs it pays
 * for go into the network. What the network cannot take yet is kept and delivered by doWork.
 */
final class RsExchangeProviderNode extends SimpleNetworkNode {
    private List<Pattern> patterns = List.of();
    private final Map<ResourceKey, Long> undelivered = new LinkedHashMap<>();

    RsExchangeProviderNode() {
        super(0L);
    }

    /** Replaces the patterns: one per paid offer, none without a yuan resource. */
    void publish(List<SourceExchangeOffer> offers, @Nullable ResourceKey yuan) {
        List<Pattern> next = new ArrayList<>();
        for (SourceExchangeOffer offer : offers) {
            if (yuan != null && offer.paid()) {
                next.add(new Pattern(offer, yuan, offer.fluid()
                        ? new FluidResource(BuiltInRegistries.FLUID.get(offer.outputId()))
                        : ItemResource.ofItemStack(new ItemStack(BuiltInRegistries.ITEM.get(offer.outputId())))));
            }
        }
        patterns = List.copyOf(next);
    }

    int publishedPatternCount() {
        return patterns.size();
    }

    /**
     * The sink of the pattern with this output: every whole batch the yuan inputs pay for is
     * delivered in this one call. Answers the outputs ordered; nothing while inactive or outside
     * a network.
     */
    long accept(ResourceKey output, Collection<ResourceAmount> inputs, Action action) {
        if (!isActive() || getNetwork() == null) {
            return 0L;
        }
        for (Pattern pattern : patterns) {
            if (pattern.output().equals(output)) {
                long deliverable = deliverableFor(pattern.offer(),
                        inputs.stream().filter(input -> input.resource().equals(pattern.yuan())).toList());
                if (action == Action.EXECUTE && deliverable > 0L) {
                    undelivered.merge(output, deliverable, Long::sum);
                    doWork();
                }
                return deliverable;
            }
        }
        return 0L;
    }

    /** Delivers into the network's storage what it could not take before. */
    @Override
    public void doWork() {
        super.doWork();
        Network network = getNetwork();
        if (network == null) {
            return;
        }
        StorageNetworkComponent storage = network.getComponent(StorageNetworkComponent.class);
        undelivered.replaceAll((resource, amount) -> amount - storage.insert(resource, amount, Action.EXECUTE, Actor.EMPTY));
        undelivered.values().removeIf(amount -> amount <= 0L);
    }

    /** The outputs of every whole batch the inputs pay for; a free offer has no pattern to pay. */
    static long deliverableFor(SourceExchangeOffer offer, Collection<ResourceAmount> inputs) {
        if (!offer.paid()) {
            return 0L;
        }
        long paid = inputs.stream().mapToLong(ResourceAmount::amount).sum();
        return paid / offer.yuanPerBatch() * offer.outputsPerBatch();
    }

    private record Pattern(SourceExchangeOffer offer, ResourceKey yuan, ResourceKey output) {
    }
}
