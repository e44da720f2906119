/*
 * Stand-in for Refined Storage's AutocraftingNetworkComponent: a network's patterns, orders for them and their sinks.
 */
package com.refinedmods.refinedstorage.api.network.autocrafting;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.preview.PreviewProvider;
import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSinkProvider;
import com.refinedmods.refinedstorage.api.network.NetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.List;

public interface AutocraftingNetworkComponent extends NetworkComponent, PreviewProvider, ExternalPatternSinkProvider {
    List<Pattern> getPatternsByOutput(ResourceKey output);
}
