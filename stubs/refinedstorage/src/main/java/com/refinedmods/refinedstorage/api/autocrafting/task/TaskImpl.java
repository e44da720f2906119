/*
 * Stand-in for Refined Storage's TaskImpl: one pattern run as often as the order needs. Its first step takes all
 * the inputs from storage to the first sink that accepts them; it is done once the ordered amount came in.
 */
package com.refinedmods.refinedstorage.api.autocrafting.task;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.status.TaskStatus;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.root.RootStorage;

import java.util.List;

public final class TaskImpl implements Task {
    private final TaskId id = TaskId.create();
    private final ResourceKey resource;
    private final long amount;
    private final Pattern pattern;
    private final List<ResourceAmount> inputs;
    private long awaited;
    private TaskState state = TaskState.READY;

    public TaskImpl(ResourceKey resource, long amount, Pattern pattern, List<ResourceAmount> inputs) {
        this.resource = resource;
        this.amount = awaited = amount;
        this.pattern = pattern;
        this.inputs = inputs;
    }

    @Override public ResourceKey getResource() { return resource; }

    @Override public long getAmount() { return amount; }

    @Override public TaskId getId() { return id; }

    @Override public TaskState getState() { return state; }

    @Override public void cancel() { state = TaskState.COMPLETED; }

    @Override public TaskStatus getStatus() { return new TaskStatus(); }

    @Override
    public long afterInsert(ResourceKey inserted, long inserts) {
        long seen = inserted.equals(resource) ? Math.min(inserts, awaited) : 0L;
        awaited -= seen;
        return seen;
    }

    /**
     * The step behavior and listener are ignored, so receivedExternalIteration is never called,
     * and every run's inputs go to the sink in one accept, unlike Refined Storage's task, which
     * sends an external pattern one iteration at a time.
     */
    @Override
    public boolean step(RootStorage rootStorage, ExternalPatternSinkProvider sinkProvider, StepBehavior stepBehavior, TaskListener listener) {
        boolean stored = state == TaskState.READY && inputs.stream()
                .allMatch(input -> rootStorage.extract(input.resource(), input.amount(), Action.SIMULATE, Actor.EMPTY) == input.amount());
        ExternalPatternSink sink = !stored ? null : sinkProvider.getSinksByPatternLayout(pattern.layout()).stream()
                .filter(each -> each.accept(pattern, inputs, Action.SIMULATE) == ExternalPatternSink.Result.ACCEPTED).findFirst().orElse(null);
        if (sink != null) {
            inputs.forEach(input -> rootStorage.extract(input.resource(), input.amount(), Action.EXECUTE, Actor.EMPTY));
            state = TaskState.RUNNING;
            sink.accept(pattern, inputs, Action.EXECUTE);
        }
        if (state == TaskState.RUNNING && awaited == 0L) state = TaskState.COMPLETED;
        return sink != null;
    }
}
