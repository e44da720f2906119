/*
 * Stand-in for Minecraft's RegistryOps: a format that codecs may also look registries up through
 * (getter); otherwise it reads and writes as the format it wraps.
 */
package net.minecraft.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider registries;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) { return new RegistryOps<>(delegate, registries); }

    /** The registry's entries, when this format was given registries that hold it. */
    public <E> Optional<HolderLookup.RegistryLookup<E>> getter(ResourceKey<? extends Registry<? extends E>> registry) {
        // This stub answers the registry's RegistryLookup, while Minecraft's getter returns it as
        // a HolderGetter, a type that RegistryLookup extends.
        return registries == null ? Optional.empty() : registries.<E>lookup(registry).map(lookup -> lookup);
    }

    @Override public T empty() { return delegate.empty(); }

    @Override public T createString(String value) { return delegate.createString(value); }

    @Override public T createNumeric(Number value) { return delegate.createNumeric(value); }

    @Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }

    @Override public T createList(List<T> values) { return delegate.createList(values); }

    @Override public T createMap(Map<String, T> values) { return delegate.createMap(values); }

    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }

    @Override public DataResult<List<T>> getList(T input) { return delegate.getList(input); }

    @Override public DataResult<Map<String, T>> getMap(T input) { return delegate.getMap(input); }

    @Override public <U> U convertTo(DynamicOps<U> out, T input) { return delegate.convertTo(out, input); }
}
