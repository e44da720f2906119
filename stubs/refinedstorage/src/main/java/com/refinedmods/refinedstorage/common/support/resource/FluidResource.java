/*
 * Stand-in for Refined Storage's FluidResource: a fluid kind, whatever the amount.
 */
package com.refinedmods.refinedstorage.common.support.resource;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import net.minecraft.world.level.material.Fluid;

public record FluidResource(Fluid fluid) implements ResourceKey {
}
