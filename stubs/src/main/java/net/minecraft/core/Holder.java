/*
 * Stand-in for Minecraft's Holder: a registry entry (a Reference with its key and tags) or a
 * direct value.
 */
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default boolean is(TagKey<T> tag) { return false; }

    default boolean is(ResourceKey<T> key) { return unwrapKey().filter(key::equals).isPresent(); }

    default boolean is(ResourceLocation id) { return unwrapKey().filter(key -> key.location().equals(id)).isPresent(); }

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default Stream<TagKey<T>> tags() { return Stream.empty(); }

    default String getRegisteredName() { return unwrapKey().map(key -> key.location().toString()).orElse("[unregistered]"); }

    /**
     * Gives a lambda, so two direct holders of equal values are unequal here; the game's direct
     * holder is a record that compares its values.
     */
    static <T> Holder<T> direct(T value) { return () -> value; }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value: " + key);
            return value;
        }

        public ResourceKey<T> key() { return key; }

        public boolean isBound() { return value != null; }

        void bind(T bound) { value = bound; }

        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }

        @Override public boolean equals(Object other) { return other instanceof Reference<?> ref && ref.key == key; }

        @Override public int hashCode() { return key.hashCode(); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
