/*
 * Stand-in for Refined Storage's Ingredient: an amount of any one of the inputs.
 */
package com.refinedmods.refinedstorage.api.autocrafting;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.List;

public record Ingredient(long amount, List<ResourceKey> inputs) {
}
