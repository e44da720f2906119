package com.cytenex.cytenex.compat.refinedstorage;

import com.cytenex.cytenex.source.SourceExchangeOffer;
import com.refinedmods.refinedstorage.api.autocrafting.Ingredient;
import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.PatternLayout;
import com.refinedmods.refinedstorage.api.autocrafting.status.TaskStatus;
import com.refinedmods.refinedstorage.api.autocrafting.task.Task;
import com.refinedmods.refinedstorage.api.autocrafting.task.TaskId;
import com.refinedmods.refinedstorage.api.autocrafting.task.TaskListener;
import com.refinedmods.refinedstorage.api.autocrafting.task.TaskState;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.autocrafting.AutocraftingNetworkComponent;
import com.refinedmods.refinedstorage.api.network.autocrafting.ParentContainer;
import com.refinedmods.refinedstorage.api.network.autocrafting.PatternProvider;
import com.refinedmods.refinedstorage.api.network.impl.node.SimpleNetworkNode;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.common.support.resource.FluidResource;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The manager's exchange node. It publishes the owner's paid exchange offers as patterns paid in
 * the yuan resource, and is their sink: the yuan an order brings is spent, and the outputs it pays
 * for go into the network. What the network cannot take yet is kept and delivered by doWork, which
 * also steps the tasks RS hands it.
 */
final class RsExchangeProviderNode extends SimpleNetworkNode implements PatternProvider {
    private Map<Pattern, SourceExchangeOffer> patterns = Map.of();
    private final Set<ParentContainer> parents = new HashSet<>();
    private final Map<ResourceKey, Long> undelivered = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();

    RsExchangeProviderNode() {
        super(0L);
    }

    /** Replaces the patterns: one per paid offer, none without a yuan resource; RS gets the change. */
    void publish(List<SourceExchangeOffer> offers, @Nullable ResourceKey yuan) {
        Map<Pattern, SourceExchangeOffer> next = new LinkedHashMap<>();
        for (SourceExchangeOffer offer : offers) {
            if (yuan != null && offer.paid()) {
                ResourceKey output = offer.fluid()
                        ? new FluidResource(BuiltInRegistries.FLUID.get(offer.outputId()))
                        : ItemResource.ofItemStack(new ItemStack(BuiltInRegistries.ITEM.get(offer.outputId())));
                next.put(new Pattern(UUID.nameUUIDFromBytes(offer.toString().getBytes()),
                        PatternLayout.external(List.of(new Ingredient(offer.yuanPerBatch(), List.of(yuan))),
                                List.of(new ResourceAmount(output, offer.outputsPerBatch())))), offer);
            }
        }
        if (next.equals(patterns)) {
            return;
        }
        parents.forEach(parent -> patterns.keySet().forEach(pattern -> parent.remove(this, pattern)));
        patterns = next;
        parents.forEach(parent -> patterns.keySet().forEach(pattern -> parent.add(this, pattern, 0)));
    }

    @Override
    public void onAddedIntoContainer(ParentContainer parentContainer) {
        parents.add(parentContainer);
        patterns.keySet().forEach(pattern -> parentContainer.add(this, pattern, 0));
    }

    @Override
    public void onRemovedFromContainer(ParentContainer parentContainer) {
        parents.remove(parentContainer);
        patterns.keySet().forEach(pattern -> parentContainer.remove(this, pattern));
    }

    int publishedPatternCount() {
        return patterns.size();
    }

    /**
     * The sink of its patterns: every whole batch the yuan inputs pay for is delivered in this one
     * call. Rejects while inactive, outside a network or paying for none.
     */
    @Override
    public Result accept(Pattern pattern, Collection<ResourceAmount> inputs, Action action) {
        SourceExchangeOffer offer = patterns.get(pattern);
        if (offer == null) {
            return Result.SKIPPED;
        }
        ResourceKey yuan = pattern.layout().ingredients().getFirst().inputs().getFirst();
        long deliverable = deliverableFor(offer, inputs.stream().filter(input -> input.resource().equals(yuan)).toList());
        if (!isActive() || getNetwork() == null || deliverable <= 0L) {
            return Result.REJECTED;
        }
        if (action == Action.EXECUTE) {
            undelivered.merge(pattern.layout().outputs().getFirst().resource(), deliverable, Long::sum);
            deliver();
        }
        return Result.ACCEPTED;
    }

    // A task learns its outputs came as a listener of the network's storage.
    @Override
    public void setNetwork(@Nullable Network network) {
        listen(false);
        super.setNetwork(network);
        listen(true);
    }

    private void listen(boolean attach) {
        if (getNetwork() != null) {
            StorageNetworkComponent storage = getNetwork().getComponent(StorageNetworkComponent.class);
            tasks.forEach(attach ? storage::addListener : storage::removeListener);
        }
    }

    @Override
    public void addTask(Task task) {
        tasks.add(task);
        if (getNetwork() != null) {
            getNetwork().getComponent(StorageNetworkComponent.class).addListener(task);
        }
    }

    @Override
    public void cancelTask(TaskId taskId) {
        tasks.stream().filter(task -> task.getId().equals(taskId)).forEach(Task::cancel);
    }

    @Override
    public List<TaskStatus> getTaskStatuses() {
        return tasks.stream().map(Task::getStatus).toList();
    }

    @Override
    public long getAmount(ResourceKey resource) {
        return tasks.stream().filter(task -> task.getResource().equals(resource)).mapToLong(Task::getAmount).sum();
    }

    @Override
    public void receivedExternalIteration() {
    }

    /** Delivers what the network could not take before, then steps RS's tasks and drops done ones. */
    @Override
    public void doWork() {
        super.doWork();
        deliver();
        Network network = getNetwork();
        if (network == null || !isActive()) {
            return;
        }
        StorageNetworkComponent storage = network.getComponent(StorageNetworkComponent.class);
        AutocraftingNetworkComponent autocrafting = network.getComponent(AutocraftingNetworkComponent.class);
        tasks.removeIf(task -> {
            task.step(storage, autocrafting, this, TaskListener.EMPTY);
            boolean done = task.getState() == TaskState.COMPLETED;
            if (done) {
                storage.removeListener(task);
            }
            return done;
        });
    }

    /** Delivers into the network's storage what it could not take before. */
    private void deliver() {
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
}
