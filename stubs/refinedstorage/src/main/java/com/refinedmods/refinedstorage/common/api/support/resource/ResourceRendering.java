/*
 * Stand-in for Refined Storage's ResourceRendering: how RS shows one kind of resource: its amount, name
 * and tooltip, drawn in its screens and in the world.
 */
package com.refinedmods.refinedstorage.common.api.support.resource;

import com.mojang.blaze3d.vertex.PoseStack;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public interface ResourceRendering {
    String formatAmount(long amount, boolean withUnits);

    Component getDisplayName(ResourceKey resource);

    List<Component> getTooltip(ResourceKey resource);

    void render(ResourceKey resource, GuiGraphics graphics, int x, int y);

    void render(ResourceKey resource, PoseStack poseStack, MultiBufferSource renderTypeBuffer, int light, Level level);
}
