package com.cytenex.cytenex.compat.refinedstorage;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import net.minecraft.resources.ResourceLocation;

/** One of the mod's own resources, neither item nor fluid, as an RS resource, by its id. */
public record RsExternalResource(ResourceLocation id) implements ResourceKey {
}
