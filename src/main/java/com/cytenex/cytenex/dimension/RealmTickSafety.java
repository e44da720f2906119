/*
 * Tracks a per-thread realm tick scope in a Frame holding the level, the targets currently running
 * and an extra-tick flag. open pushes a new frame and close restores the previous one, so scopes
 * must close in reverse order, as try-with-resources does. extra marks the work inside it as extra
 * ticks. execute runs a target's work while applying the skip and quarantine rules.
 */
package com.cytenex.cytenex.dimension;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * Per-thread realm tick scope. Extra ticks skip blocked targets, and targets that fail
 * during an extra tick are quarantined from further extra ticks.
 */
public final class RealmTickSafety {
    private static final ThreadLocal<Frame> CURRENT = new ThreadLocal<>();
    /**
     * Maps each level to the targets that failed during an extra tick. Both levels of keys are
     * weak, and the maps are shared across threads without synchronization.
     */
    private static final Map<Object, Map<Object, Boolean>> FAILED = new WeakHashMap<>();

    private static final class Frame {
        final Object level;
        /**
         * Identity set, so targets are compared by reference rather than by equals.
         */
        final Set<Object> running = Collections.newSetFromMap(new IdentityHashMap<>());
        boolean extra;

        Frame(Object level) {
            this.level = level;
        }
    }

    public static AutoCloseableScope open(Object level) {
        Frame previous = CURRENT.get();
        // A nested scope starts with an empty running set and the extra flag off.
        CURRENT.set(new Frame(level));
        return new AutoCloseableScope(previous);
    }

    public static final class AutoCloseableScope implements AutoCloseable {
        private final Frame previous;
        private AutoCloseableScope(Frame previous) { this.previous = previous; }
        @Override public void close() {
            if (previous == null) CURRENT.remove();
            else CURRENT.set(previous);
        }
    }

    public static boolean scoped(Object level) {
        Frame f = CURRENT.get();
        return f != null && f.level == level;
    }

    public static void extra(Object level, Runnable work) {
        Frame f = CURRENT.get();
        if (f == null || f.level != level) throw new IllegalStateException("Extra ticks require their realm scope");
        // The previous flag is restored in finally, so nested calls and exceptions leave the frame
        // as they found it.
        boolean old = f.extra;
        f.extra = true;
        try { work.run(); } finally { f.extra = old; }
    }

    public static void execute(
            Object level,
            Object target,
            boolean deniedForExtraTicks,
            Runnable work,
            Consumer<Throwable> failed
    ) {
        Frame f = CURRENT.get();
        // Without a matching scope the work runs with no guards at all.
        if (f == null || f.level != level) { work.run(); return; }

        Map<Object, Boolean> failures = FAILED.computeIfAbsent(level, ignored -> new WeakHashMap<>());
        // Denied and quarantined targets are skipped only during extra ticks; normal ticks still
        // run.
        if (f.extra && (deniedForExtraTicks || failures.containsKey(target))) return;
        // A target that is already running, or a 65th nested target, is silently skipped, which
        // bounds recursion.
        if (f.running.size() >= 64 || !f.running.add(target)) return;
        try {
            work.run();
        } catch (RuntimeException | StackOverflowError e) {
            if (!f.extra) throw e;
            failures.put(target, Boolean.TRUE);
            failed.accept(e);
        } finally {
            f.running.remove(target);
        }
    }

    private RealmTickSafety() {
    }
}
