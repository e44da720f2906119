/*
 * Stand-in for Minecraft's ResourceKey: an id tied to the registry it names an entry of.
 */
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    /**
     * Interned keys stay here for good, while Minecraft holds its interned keys with weak values
     * so that unused ones can be collected.
     */
    private static final Map<String, ResourceKey<?>> INTERNED = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (ResourceKey<T>) INTERNED.computeIfAbsent(registry.location + " / " + location,
                ignored -> new ResourceKey<>(registry.location, location));
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return (ResourceKey<Registry<T>>) INTERNED.computeIfAbsent("minecraft:root / " + location,
                ignored -> new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), location));
    }

    public ResourceLocation location() { return location; }

    public ResourceLocation registry() { return registryName; }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) { return registryName.equals(registry.location); }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
