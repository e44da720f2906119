package com.cytenex.cytenex.compat.refinedstorage;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceRendering;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** Draws an RsExternalResource in RS's screens as its id. */
final class RsExternalResourceRendering implements ResourceRendering {
    static final RsExternalResourceRendering INSTANCE = new RsExternalResourceRendering();

    @Override
    public void render(ResourceKey resource, GuiGraphics graphics, int x, int y) {
        if (resource instanceof RsExternalResource external) {
            graphics.drawString(Minecraft.getInstance().font, external.id().toString(), x, y, 0xFFFFFF, true);
        }
    }
}
