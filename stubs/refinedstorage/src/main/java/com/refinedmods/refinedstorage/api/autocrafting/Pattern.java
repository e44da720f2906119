/*
 * Stand-in for Refined Storage's Pattern: a pattern layout under its id.
 */
package com.refinedmods.refinedstorage.api.autocrafting;

import java.util.UUID;

public record Pattern(UUID id, PatternLayout layout) {
}
