package com.cytenex.cytenex.compat.ae2;

import appeng.api.client.AEKeyRenderHandler;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/** Draws an external resource in AE2 screens by its id, as it has no item or fluid icon. */
final class CyteNexExternalResourceKeyRenderHandler implements AEKeyRenderHandler<CyteNexExternalResourceKey> {
    static final CyteNexExternalResourceKeyRenderHandler INSTANCE = new CyteNexExternalResourceKeyRenderHandler();

    private CyteNexExternalResourceKeyRenderHandler() {
    }

    @Override
    public void drawInGui(Minecraft minecraft, GuiGraphics guiGraphics, int x, int y, CyteNexExternalResourceKey what) {
        guiGraphics.drawString(minecraft.font, what.resourceKey().id(), x, y, 0xFFFFFFFF, true);
    }

    /** The resource has no icon to draw on a monitor's face. */
    @Override
    public void drawOnBlockFace(PoseStack poseStack, MultiBufferSource buffers, CyteNexExternalResourceKey what, float scale,
            int combinedLight, Level level) {
    }

    @Override
    public Component getDisplayName(CyteNexExternalResourceKey what) {
        return what.getDisplayName();
    }
}
