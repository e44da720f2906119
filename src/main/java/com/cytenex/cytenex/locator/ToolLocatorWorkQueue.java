/*
 * drain takes tasks from the front. It cancels and drops invalid tasks, and gives each valid task
 * at most 512 or the remaining budget, whichever is smaller. Finished tasks get finish(), and
 * unfinished ones go back to the end. One drain stops after 512 visits even if budget is left.
 */
package com.cytenex.cytenex.locator;

import java.util.ArrayDeque;

/** Round-robin scheduler that shares one work budget between tasks. */
public final class ToolLocatorWorkQueue {
    private final ArrayDeque<Task> tasks = new ArrayDeque<>();

    public void add(Task task) {
        tasks.addLast(task);
    }

    public void clear() {
        tasks.clear();
    }

    public int drain(int budget) {
        int used = 0;
        int visits = 0;
        // The visit cap ends the loop when tasks keep reporting cost 0 and used never grows.
        while (used < budget && !tasks.isEmpty() && visits++ < 512) {
            Task task = tasks.removeFirst();
            if (!task.valid()) {
                task.cancel();
                continue;
            }
            // For example, with budget 1000 and used 700, the allowance is 300.
            int allowance = Math.min(512, budget - used);
            int cost = task.advance(allowance);
            // The task was already taken off the queue, so when this throws it is not re-added.
            if (cost < 0 || cost > allowance)
                throw new IllegalStateException("locator task exceeded work budget");
            used += cost;
            if (task.done())
                task.finish();
            else
                tasks.addLast(task);
        }
        return used;
    }

    public interface Task {
        boolean valid();

        int advance(int maxBlocks);

        boolean done();

        void finish();

        void cancel();
    }
}
