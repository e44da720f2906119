/*
 * Stand-in for Refined Storage's RefinedStorageClientApi: the rendering registered for each resource type.
 */
package com.refinedmods.refinedstorage.common.api;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceRendering;

import java.util.HashMap;
import java.util.Map;

public final class RefinedStorageClientApi {
    public static final RefinedStorageClientApi INSTANCE = new RefinedStorageClientApi();

    private final Map<Class<? extends ResourceKey>, ResourceRendering> renderings = new HashMap<>();

    public void registerResourceRendering(Class<? extends ResourceKey> type, ResourceRendering rendering) { renderings.put(type, rendering); }

    public ResourceRendering getResourceRendering(Class<? extends ResourceKey> type) { return renderings.get(type); }
}
