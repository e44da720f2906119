/*
 * Stand-in for Minecraft's HolderSet: a list of holders, either given directly or a named tag.
 */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    default int size() { return contents().size(); }

    default Holder<T> get(int index) { return contents().get(index); }

    default boolean contains(Holder<T> holder) { return contents().contains(holder); }

    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return direct(List.of(holders)); }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return () -> copy;
    }

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        final List<Holder<T>> contents = new ArrayList<>();

        public Named(TagKey<T> key) { this.key = key; }

        public TagKey<T> key() { return key; }

        /**
         * An unbound tag here gives an empty list, while Minecraft's named holder set throws
         * IllegalStateException when its contents were never bound.
         */
        @Override public List<Holder<T>> contents() { return contents; }

        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
    }
}
