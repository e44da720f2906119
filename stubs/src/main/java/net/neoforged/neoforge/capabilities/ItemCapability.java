/*
 * Stand-in for NeoForge's ItemCapability: something an item stack offers.
 */
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

public record ItemCapability<T, C>(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
    public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> type, Class<C> context) {
        return new ItemCapability<>(name, type, context);
    }
}
