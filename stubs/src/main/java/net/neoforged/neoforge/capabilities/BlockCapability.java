/*
 * Stand-in for NeoForge's BlockCapability: something a block offers at a position, asked with a
 * context (usually the side).
 */
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

public record BlockCapability<T, C>(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> type, Class<C> context) {
        return new BlockCapability<>(name, type, context);
    }
}
