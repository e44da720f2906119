/*
 * Stand-in for Refined Storage's AutocraftingNetworkComponentImpl: the providers' patterns, which are their sinks;
 * an order whose inputs are in storage becomes a task for the runs it needs of its first pattern, handed to that
 * pattern's provider.
 */
package com.refinedmods.refinedstorage.api.network.impl.autocrafting;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.PatternLayout;
import com.refinedmods.refinedstorage.api.autocrafting.calculation.CancellationToken;
import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSink;
import com.refinedmods.refinedstorage.api.autocrafting.task.Task;
import com.refinedmods.refinedstorage.api.autocrafting.task.TaskId;
import com.refinedmods.refinedstorage.api.autocrafting.task.TaskImpl;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.autocrafting.AutocraftingNetworkComponent;
import com.refinedmods.refinedstorage.api.network.autocrafting.ParentContainer;
import com.refinedmods.refinedstorage.api.network.autocrafting.PatternProvider;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class AutocraftingNetworkComponentImpl implements AutocraftingNetworkComponent, ParentContainer {
    private final Map<Pattern, PatternProvider> providers = new LinkedHashMap<>();
    private final StorageNetworkComponent storage;

    public AutocraftingNetworkComponentImpl(StorageNetworkComponent storage) { this.storage = storage; }

    /**
     * The priority is ignored and each pattern maps to one provider, so adding the same pattern
     * again replaces the earlier provider; Refined Storage orders patterns by priority.
     */
    @Override public void add(PatternProvider provider, Pattern pattern, int priority) { providers.put(pattern, provider); }

    @Override public void remove(PatternProvider provider, Pattern pattern) { providers.remove(pattern, provider); }

    @Override
    public List<Pattern> getPatternsByOutput(ResourceKey output) {
        return providers.keySet().stream().filter(pattern -> made(pattern, output) > 0L).toList();
    }

    @Override
    public Optional<TaskId> startTask(ResourceKey resource, long amount, Actor actor, boolean notify, CancellationToken cancellationToken) {
        // Only the first pattern and each ingredient's first input are used, with no sub-crafting
        // of missing inputs, and notify and the cancellation token are ignored, unlike Refined
        // Storage's full crafting calculation.
        Pattern pattern = getPatternsByOutput(resource).stream().findFirst().orElse(null);
        if (pattern == null) return Optional.empty();
        long runs = (amount + made(pattern, resource) - 1L) / made(pattern, resource);
        List<ResourceAmount> inputs = pattern.layout().ingredients().stream()
                .map(ingredient -> new ResourceAmount(ingredient.inputs().getFirst(), ingredient.amount() * runs)).toList();
        if (inputs.stream().anyMatch(input -> storage.extract(input.resource(), input.amount(), Action.SIMULATE, actor) < input.amount())) return Optional.empty();
        Task task = new TaskImpl(resource, amount, pattern, inputs);
        providers.get(pattern).addTask(task);
        return Optional.of(task.getId());
    }

    @Override
    public List<ExternalPatternSink> getSinksByPatternLayout(PatternLayout patternLayout) {
        return providers.entrySet().stream().filter(entry -> entry.getKey().layout().equals(patternLayout))
                .<ExternalPatternSink>map(Map.Entry::getValue).distinct().toList();
    }

    private static long made(Pattern pattern, ResourceKey resource) {
        return pattern.layout().outputs().stream().filter(output -> output.resource().equals(resource)).mapToLong(ResourceAmount::amount).sum();
    }
}
