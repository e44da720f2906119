/*
 * Gives RS the look of an RsExternalResource, using its id string as the name, the tooltip and the
 * text drawn in screens and on monitors. Amounts are shown as bare numbers. Any other resource key
 * gets an empty name, no tooltip and nothing drawn.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import com.mojang.blaze3d.vertex.PoseStack;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceRendering;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/** Draws an RsExternalResource in RS's screens as its id. */
final class RsExternalResourceRendering implements ResourceRendering {
    static final RsExternalResourceRendering INSTANCE = new RsExternalResourceRendering();

    @Override
    public String formatAmount(long amount, boolean withUnits) {
        // withUnits is ignored and nothing is shortened, so 1500 shows as 1500.
        return Long.toString(amount);
    }

    @Override
    public Component getDisplayName(ResourceKey resource) {
        return resource instanceof RsExternalResource external ? Component.literal(external.id().toString()) : Component.empty();
    }

    @Override
    public List<Component> getTooltip(ResourceKey resource) {
        return resource instanceof RsExternalResource ? List.of(getDisplayName(resource)) : List.of();
    }

    @Override
    public void render(ResourceKey resource, GuiGraphics graphics, int x, int y) {
        if (resource instanceof RsExternalResource external) {
            // White text with a drop shadow, with its top left corner at x, y.
            graphics.drawString(Minecraft.getInstance().font, external.id().toString(), x, y, 0xFFFFFF, true);
        }
    }

    /** In the world (on RS's monitors) the id is drawn as a label at the pose. */
    @Override
    public void render(ResourceKey resource, PoseStack poseStack, MultiBufferSource renderTypeBuffer, int light, Level level) {
        if (resource instanceof RsExternalResource) {
            // Drawn at the pose origin with no shadow and a zero background colour, lit by the
            // given light. All placement and scale come from poseStack.
            Minecraft.getInstance().font.drawInBatch(getDisplayName(resource), 0F, 0F, 0xFFFFFF, false,
                    poseStack.last().pose(), renderTypeBuffer, Font.DisplayMode.NORMAL, 0, light);
        }
    }
}
