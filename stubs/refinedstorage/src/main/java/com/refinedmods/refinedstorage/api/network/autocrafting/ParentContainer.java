/*
 * Stand-in for Refined Storage's ParentContainer: where a provider adds and removes its patterns.
 */
package com.refinedmods.refinedstorage.api.network.autocrafting;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;

public interface ParentContainer {
    void add(PatternProvider provider, Pattern pattern, int priority);

    void remove(PatternProvider provider, Pattern pattern);
}
