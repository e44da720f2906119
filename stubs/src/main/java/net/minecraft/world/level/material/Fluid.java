/*
 * Stand-in for Minecraft's Fluid: a kind of fluid, and the bucket that holds it.
 */
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public class Fluid {
    private final Supplier<Item> bucket;

    public Fluid(Supplier<Item> bucket) { this.bucket = bucket; }

    public Item getBucket() { return bucket.get(); }

    public Holder<Fluid> builtInRegistryHolder() { return BuiltInRegistries.FLUID.wrapAsHolder(this); }

    public boolean isSame(Fluid other) { return other == this; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.FLUID.getKey(this)); }

}
