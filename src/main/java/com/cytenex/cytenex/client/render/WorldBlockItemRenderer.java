/*
 * Item renderer that draws a block item as a world block. It resolves the stack to a block state
 * and an optional block entity, draws the state's model when the shape is MODEL, then runs the
 * block entity's renderer on top. One shared instance is exposed.
 */
package com.cytenex.cytenex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.RenderShape;

public final class WorldBlockItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final WorldBlockItemRenderer INSTANCE = new WorldBlockItemRenderer();

    private WorldBlockItemRenderer() {
        // Built from the client's dispatcher and entity models at class load, so INSTANCE needs
        // the client instance to exist already.
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource buffer, int light, int overlay) {
        WorldBlockItemVisual.Visual visual = WorldBlockItemVisual.resolve(stack);
        if (visual == null) return;
        Minecraft minecraft = Minecraft.getInstance();
        // States with other render shapes skip model drawing and show only through their block
        // entity, if any.
        if (visual.state().getRenderShape() == RenderShape.MODEL) {
            minecraft.getBlockRenderer().renderSingleBlock(
                    visual.state(), poseStack, buffer, light, overlay);
        }
        if (visual.entity() == null) return;
        BlockEntityRenderer renderer =
                minecraft.getBlockEntityRenderDispatcher().getRenderer(visual.entity());
        if (renderer == null) return;
        // Without a level the partial tick is 0; otherwise the current partial tick lets animated
        // block entities interpolate.
        float partialTick = minecraft.level == null
                ? 0.0F : minecraft.getTimer().getGameTimeDeltaPartialTick(true);
        renderer.render(visual.entity(), partialTick, poseStack, buffer, light, overlay);
    }
}
