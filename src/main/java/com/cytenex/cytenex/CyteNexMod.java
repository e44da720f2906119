package com.cytenex.cytenex;

import com.cytenex.cytenex.advancement.CyteNexCriteriaTriggers;
import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.block.entity.ModBlockEntities;
import com.cytenex.cytenex.client.XianqiaoPickClient;
import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.data.ModDataGeneration;
import com.cytenex.cytenex.item.ModDataComponents;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.network.ModPayloads;
import com.cytenex.cytenex.player.CyteNexPlayerData;
import com.cytenex.cytenex.sound.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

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
        CyteNexCriteriaTriggers.TRIGGERS.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, CyteNexConfig.SPEC);
        modBus.addListener(ModDataGeneration::gatherData);
        modBus.addListener(ModPayloads::register);
        NeoForge.EVENT_BUS.addListener(CyteNexPlayerData::onLoggedIn);
        modBus.addListener(FMLClientSetupEvent.class,
                event -> NeoForge.EVENT_BUS.addListener(XianqiaoPickClient::onInteraction));
    }
}
