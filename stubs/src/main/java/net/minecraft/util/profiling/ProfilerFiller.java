/*
 * Stand-in for Minecraft's ProfilerFiller: sections of work timed by the profiler; the stand-in
 * times nothing.
 */
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };

    default void push(String section) {
    }

    default void pop() {
    }
}
