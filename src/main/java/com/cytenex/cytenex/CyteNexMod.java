package com.cytenex.cytenex;

import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.client.render.ToolLocatorClient;
import com.cytenex.cytenex.client.render.ToolLocatorEdges;
import com.cytenex.cytenex.block.entity.ModBlockEntities;
import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.data.ModDataGeneration;
import com.cytenex.cytenex.item.ModDataComponents;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.locator.ToolLocatorLootCatalog;
import com.cytenex.cytenex.locator.ToolLocatorManager;
import com.cytenex.cytenex.locator.ToolLocatorReloadListener;
import com.cytenex.cytenex.locator.ToolLocatorSettings;
import com.cytenex.cytenex.network.ModPayloads;
import com.cytenex.cytenex.sound.ModSounds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CyteNexMod.MOD_ID)
public final class CyteNexMod {
    public static final String MOD_ID = "cytenex";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    /**
     * Attaches every register to the mod bus, then the config and the data generators.
     */
    public CyteNexMod(IEventBus modBus, ModContainer container) {
        ModSounds.SOUNDS.register(modBus);
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, CyteNexConfig.SPEC);
        modBus.addListener(ModDataGeneration::gatherData);
        modBus.addListener(ModPayloads::register);
        modBus.addListener(CyteNexMod::clientSetup);
        NeoForge.EVENT_BUS.addListener(ToolLocatorManager::onServerTick);
        NeoForge.EVENT_BUS.addListener(ToolLocatorManager::onChunkLoad);
        NeoForge.EVENT_BUS.addListener(ToolLocatorManager::onChunkUnload);
        NeoForge.EVENT_BUS.addListener(ToolLocatorManager::onServerStopped);
        NeoForge.EVENT_BUS.addListener(ToolLocatorLootCatalog::onServerStarted);
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class,
                event -> event.addListener(new ToolLocatorReloadListener()));
        NeoForge.EVENT_BUS.addListener(TagsUpdatedEvent.class, event -> ToolLocatorSettings.tagsChanged());
    }

    /** Client side only: the locator's targets are chosen each tick and outlined after the level renders. */
    private static void clientSetup(FMLClientSetupEvent event) {
        NeoForge.EVENT_BUS.addListener(ToolLocatorClient::onTick);
        NeoForge.EVENT_BUS.addListener(CyteNexMod::renderToolLocator);
    }

    private static void renderToolLocator(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        for (ToolLocatorClient.Visible target : ToolLocatorClient.visible()) {
            poseStack.pushPose();
            poseStack.translate(target.pos().getX() - camera.x(), target.pos().getY() - camera.y(), target.pos().getZ() - camera.z());
            ToolLocatorEdges.draw(poseStack, lines, target);
            poseStack.popPose();
        }
        buffers.endBatch(RenderType.lines());
    }
}
