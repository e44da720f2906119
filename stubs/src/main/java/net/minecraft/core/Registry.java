/*
 * Stand-in for Minecraft's registries: entries by id in registration order, the reverse lookup,
 * an optional default entry, and the tags a datapack binds.
 */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <T> Holder.Reference<T> register(Registry<? super T> registry, ResourceLocation id, T value) {
        @SuppressWarnings("unchecked")
        Registry<T> typed = (Registry<T>) registry;
        return typed.add(id, value);
    }

    public static <T> T register(Registry<? super T> registry, String id, T value) {
        register(registry, ResourceLocation.parse(id), value);
        return value;
    }

    /**
     * There is no frozen check here, so entries can be added at any time, while Minecraft's
     * registries reject new registrations once they are frozen after start-up.
     */
    public synchronized Holder.Reference<T> add(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        byIndex.add(value);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        if (holder == null && defaultId != null) holder = byId.get(defaultId);
        return holder == null ? null : holder.value();
    }

    public T get(ResourceKey<T> entry) { return entry == null ? null : get(entry.location()); }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public Optional<T> getOptional(ResourceKey<T> entry) { return getOptional(entry.location()); }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder.key().location() : defaultId;
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    /**
     * The value is found by equality over the index list and gives -1 when missing, even if a
     * default is set; Minecraft's defaulted registries give the default entry's id instead.
     */
    public int getId(T value) { return byIndex.indexOf(value); }

    /**
     * An out-of-range id, negative ones included, gives null here even when a default is set,
     * while Minecraft's defaulted registries give the default entry.
     */
    public T byId(int id) { return id >= 0 && id < byIndex.size() ? byIndex.get(id) : null; }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public int size() { return byId.size(); }

    public Stream<T> stream() { return byIndex.stream(); }

    @Override public Iterator<T> iterator() { return byIndex.iterator(); }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entry) { return getHolder(entry.location()); }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entry) {
        return getHolder(entry).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + entry));
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public Stream<Holder.Reference<T>> holders() { return List.copyOf(byId.values()).stream(); }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    /** This registry as a lookup of holders and tags. */
    public HolderLookup.RegistryLookup<T> asLookup() {
        Registry<T> registry = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return registry.key; }

            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) { return registry.getHolder(entry); }

            @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return registry.getTag(tag); }

            @Override public Stream<Holder.Reference<T>> listElements() { return registry.holders(); }
        };
    }

    /** The tag's entries, or nothing when no datapack defines it. */
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        HolderSet.Named<T> named = tags.get(tag);
        return named == null ? List.of() : List.copyOf(named.contents());
    }

    public Stream<TagKey<T>> getTagNames() { return tags.keySet().stream(); }

    /** Replaces every tag with the given contents, as a datapack reload does. */
    public synchronized void bindTags(Map<TagKey<T>, ? extends Collection<Holder<T>>> contents) {
        tags.clear();
        byId.values().forEach(holder -> holder.tags.clear());
        contents.forEach((tag, holders) -> {
            HolderSet.Named<T> named = new HolderSet.Named<>(tag);
            for (Holder<T> holder : holders) {
                if (named.contents.contains(holder)) continue;
                named.contents.add(holder);
                if (holder instanceof Holder.Reference<T> reference) reference.tags.add(tag);
            }
            tags.put(tag, named);
        });
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
