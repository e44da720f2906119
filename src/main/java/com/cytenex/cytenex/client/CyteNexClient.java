/*
 * Sets up the client side. init registers on the mod bus the menu screens, a setup listener, an
 * item decoration for source veins and a shared custom renderer for every WorldRenderedBlockItem.
 * When client setup runs, clientSetup adds game-bus listeners for Xianqiao pick-block, tool
 * locator ticking and outlining, time-shift border rendering and tier scrolling. It also starts
 * the Refined Storage and AE2 client compat when those mods are loaded. ToolLocatorClient.onTick
 * chooses the locator targets, and renderToolLocator draws whatever ToolLocatorClient.visible()
 * holds at render time.
 */
package com.cytenex.cytenex.client;

import com.cytenex.cytenex.client.render.GuiItemPreviewOverlay;
import com.cytenex.cytenex.client.render.TimeShiftBorderRenderer;
import com.cytenex.cytenex.client.render.WorldBlockItemRenderer;
import com.cytenex.cytenex.client.render.ToolLocatorClient;
import com.cytenex.cytenex.client.render.ToolLocatorEdges;
import com.cytenex.cytenex.client.screen.ModMenuScreens;
import com.cytenex.cytenex.compat.refinedstorage.RsClientCompat;
import com.cytenex.cytenex.compat.ae2.Ae2ClientCompat;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.item.WorldRenderedBlockItem;
import com.cytenex.cytenex.item.custom.TimeShiftStaffItem;
import com.cytenex.cytenex.network.ModPayloads;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/** The mod's client side, attached by CyteNexMod on the client only. */
public final class CyteNexClient {
    public static void init(IEventBus modBus) {
        modBus.addListener(ModMenuScreens::register);
        modBus.addListener(CyteNexClient::clientSetup);
        // Source veins show their output over their icon in slots.
        modBus.addListener(RegisterItemDecorationsEvent.class, event -> event.register(ModItems.SOURCE_VEIN.get(),
                (graphics, font, stack, x, y) -> { GuiItemPreviewOverlay.render(graphics, stack, x, y); return false; }));
        // World-rendered block items are drawn as their block stands in the world.
        modBus.addListener(RegisterClientExtensionsEvent.class, event -> event.registerItem(new IClientItemExtensions() {
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return WorldBlockItemRenderer.INSTANCE; }
        }, ModItems.ITEMS.getEntries().stream().map(holder -> holder.get()).filter(item -> item instanceof WorldRenderedBlockItem).toArray(Item[]::new)));
    }

    /** Pick-block reaches Xianqiao storage; the locator's targets are chosen each tick and outlined after the level renders. */
    private static void clientSetup(FMLClientSetupEvent event) {
        NeoForge.EVENT_BUS.addListener(XianqiaoPickClient::onInteraction);
        NeoForge.EVENT_BUS.addListener(ToolLocatorClient::onTick);
        NeoForge.EVENT_BUS.addListener(CyteNexClient::renderToolLocator);
        NeoForge.EVENT_BUS.addListener(TimeShiftBorderRenderer::render);
        NeoForge.EVENT_BUS.addListener(CyteNexClient::scrollTimeShiftTier);
        // Each compat initializer is called only when ModList reports that mod id as loaded.
        if (ModList.get().isLoaded("refinedstorage")) RsClientCompat.initialize();
        if (ModList.get().isLoaded("ae2")) Ae2ClientCompat.initialize();
    }

    /** Sneaking with a staff in either hand, the wheel asks the server to cycle its tier instead of the hotbar. */
    private static void scrollTimeShiftTier(InputEvent.MouseScrollingEvent event) {
        var player = Minecraft.getInstance().player;
        // The scroll is left alone when there is no player, the player is not sneaking, the
        // vertical delta is zero, or neither hand holds a staff.
        if (player == null || !player.isShiftKeyDown() || event.getScrollDeltaY() == 0
                || !(player.getMainHandItem().getItem() instanceof TimeShiftStaffItem
                        || player.getOffhandItem().getItem() instanceof TimeShiftStaffItem)) return;
        // Cancelling the event stops the same scroll from also moving the hotbar selection.
        event.setCanceled(true);
        // signum turns any nonzero delta into -1 or 1, so a fast scroll reporting 3.0 still sends
        // a single step of 1.
        PacketDistributor.sendToServer(new ModPayloads.AdjustTimeShiftTier((int) Math.signum(event.getScrollDeltaY())));
    }

    private static void renderToolLocator(RenderLevelStageEvent event) {
        // This listener is called for every render stage but draws only at AFTER_LEVEL, after the
        // level has been drawn.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        for (ToolLocatorClient.Visible target : ToolLocatorClient.visible()) {
            poseStack.pushPose();
            // Poses at this stage are relative to the camera, so each target is moved by its block
            // position minus the camera position.
            poseStack.translate(target.pos().getX() - camera.x(), target.pos().getY() - camera.y(), target.pos().getZ() - camera.z());
            ToolLocatorEdges.draw(poseStack, lines, target);
            poseStack.popPose();
        }
        // Flushing the lines batch here draws the outlines within this stage instead of leaving
        // them for a later flush.
        buffers.endBatch(RenderType.lines());
    }

    private CyteNexClient() {
    }
}
