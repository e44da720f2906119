/*
 * Stand-in for Minecraft's RegistryAccess: the built-in registries plus the ones a server loads
 * from its datapacks.
 */
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    /** Only the built-in registries, for code that runs without a server. */
    public static final RegistryAccess EMPTY = new RegistryAccess();

    private final Map<ResourceKey<?>, Registry<?>> loaded = new ConcurrentHashMap<>();

    /** Adds a registry this access answers for besides the built-in ones. */
    public void add(Registry<?> registry) { loaded.put(registry.key(), registry); }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> found = loaded.get(key);
        if (found == null) found = BuiltInRegistries.REGISTRY.get(key.location());
        return Optional.ofNullable((Registry<T>) found);
    }

    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }
}
