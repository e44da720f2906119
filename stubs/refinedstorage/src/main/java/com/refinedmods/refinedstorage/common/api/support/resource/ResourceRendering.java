/*
 * Stand-in for Refined Storage's ResourceRendering: how RS draws one kind of resource in its screens.
 */
package com.refinedmods.refinedstorage.common.api.support.resource;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import net.minecraft.client.gui.GuiGraphics;

public interface ResourceRendering {
    void render(ResourceKey resource, GuiGraphics graphics, int x, int y);
}
