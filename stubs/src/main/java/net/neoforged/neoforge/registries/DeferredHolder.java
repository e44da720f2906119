/*
 * Stand-in for NeoForge's DeferredHolder: a registry entry a mod declares before the registries
 * are filled, bound once its DeferredRegister registers it.
 */
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private Holder<R> bound;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /**
     * A holder made here is bound only by a DeferredRegister, unlike NeoForge, where it looks its
     * key up in the registry.
     */
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registry, id));
    }

    void bind(Holder<R> holder) { bound = holder; }

    public boolean isBound() { return bound != null; }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        if (bound == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) bound.value();
    }

    @Override public R value() { return get(); }

    public ResourceLocation getId() { return key.location(); }

    public ResourceKey<R> getKey() { return key; }

    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override public boolean is(TagKey<R> tag) { return bound != null && bound.is(tag); }

    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
