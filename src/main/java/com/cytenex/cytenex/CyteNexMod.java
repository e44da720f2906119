/*
 * Entry point the mod loader builds once with the mod event bus and container; the constructor
 * wires everything before any game event fires. Deferred registers, the common config, data
 * generation, payload and capability listeners go on the mod bus; player, tick, chunk,
 * block-break, reload, tag, datapack-sync and spawn-check listeners go on the NeoForge game bus.
 * Hooks for ae2 and refinedstorage are added only when ModList reports that mod loaded, and the
 * client side is set up only on the client distribution.
 */
package com.cytenex.cytenex;

import com.cytenex.cytenex.advancement.CyteNexCriteriaTriggers;
import com.cytenex.cytenex.api.machine.MachinePolicyApi;
import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.block.entity.MiniatureImmortalRuinBlockEntity;
import com.cytenex.cytenex.block.entity.ModBlockEntities;
import com.cytenex.cytenex.block.entity.YuanLightIndex;
import com.cytenex.cytenex.block.entity.XianqiaoInterfaceBlockEntity;
import com.cytenex.cytenex.client.CyteNexClient;
import com.cytenex.cytenex.compat.refinedstorage.RsManagerNetworkNodes;
import com.cytenex.cytenex.compat.ae2.CyteNexExternalResourceKeyType;
import com.cytenex.cytenex.compat.ae2.XianqiaoAe2GridNodes;
import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;
import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.data.ModDataGeneration;
import com.cytenex.cytenex.item.ModDataComponents;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.locator.ToolLocatorLootCatalog;
import com.cytenex.cytenex.locator.ToolLocatorManager;
import com.cytenex.cytenex.locator.ToolLocatorReloadListener;
import com.cytenex.cytenex.locator.ToolLocatorSettings;
import com.cytenex.cytenex.loot.ModLootModifiers;
import com.cytenex.cytenex.machine.MachinePolicyReloadListener;
import com.cytenex.cytenex.menu.ModMenus;
import com.cytenex.cytenex.network.ModPayloads;
import com.cytenex.cytenex.network.SpiritCompressorSync;
import com.cytenex.cytenex.recipe.ModRecipes;
import com.cytenex.cytenex.player.CyteNexPlayerData;
import com.cytenex.cytenex.source.definition.SourceDefinitions;
import com.cytenex.cytenex.sound.ModSounds;
import com.cytenex.cytenex.timeshift.TimeShiftService;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CyteNexMod.MOD_ID)
public final class CyteNexMod {
    public static final String MOD_ID = "cytenex";
    /**
     * Shared logger named after the mod id, reachable from any class through this field.
     */
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    /**
     * Attaches every register to the mod bus, then the config, the data generators, the payloads,
     * the game-bus listeners and, on the client, the client side.
     */
    public CyteNexMod(IEventBus modBus, ModContainer container) {
        // Each DeferredRegister must be attached to the mod bus here in the constructor; a
        // register left out never creates its entries, and its holders then have nothing to
        // resolve to.
        ModSounds.SOUNDS.register(modBus);
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModRecipes.RECIPE_TYPES.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);
        CyteNexCriteriaTriggers.TRIGGERS.register(modBus);
        ModLootModifiers.SERIALIZERS.register(modBus);
        // COMMON type, so the same spec is loaded on both client and dedicated server.
        container.registerConfig(ModConfig.Type.COMMON, CyteNexConfig.SPEC);
        modBus.addListener(ModDataGeneration::gatherData);
        modBus.addListener(ModPayloads::register);
        modBus.addListener(XianqiaoInterfaceBlockEntity::registerCapabilities);
        // Each of these two ae2 hooks checks ModList on its own, so neither is added without ae2.
        if (ModList.get().isLoaded("ae2")) modBus.addListener(XianqiaoAe2GridNodes::registerCapabilities);
        if (ModList.get().isLoaded("ae2")) modBus.addListener(CyteNexExternalResourceKeyType::register);
        modBus.addListener(MiniatureImmortalRuinBlockEntity::registerCapabilities);
        // Runs at FMLLoadCompleteEvent, the last mod-loading stage, so freezeRegistration comes
        // after every other mod's setup listeners.
        modBus.addListener(FMLLoadCompleteEvent.class, event -> MachinePolicyApi.freezeRegistration());
        // One handler serves login, respawn and dimension change; the explicit event class tells
        // the bus which PlayerEvent subtype each listener filters on, so the handler has to accept
        // all three.
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, CyteNexPlayerData::onLoggedIn);
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerRespawnEvent.class, CyteNexPlayerData::onLoggedIn);
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerChangedDimensionEvent.class, CyteNexPlayerData::onLoggedIn);
        NeoForge.EVENT_BUS.addListener(ToolLocatorManager::onServerTick);
        NeoForge.EVENT_BUS.addListener(ToolLocatorManager::onChunkLoad);
        NeoForge.EVENT_BUS.addListener(ToolLocatorManager::onChunkUnload);
        NeoForge.EVENT_BUS.addListener(ToolLocatorManager::onServerStopped);
        NeoForge.EVENT_BUS.addListener(ToolLocatorLootCatalog::onServerStarted);
        NeoForge.EVENT_BUS.addListener(TimeShiftService::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(TimeShiftService::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(TimeShiftService::onPlayerChangedDimension);
        // The listeners are built anew on each reload event, so none carries state over from an
        // earlier reload.
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> {
            event.addListener(new ToolLocatorReloadListener());
            event.addListener(new MachinePolicyReloadListener());
            event.addListener(new SourceDefinitions());
            // Last, once recipes and source definitions are read anew.
            event.addListener((ResourceManagerReloadListener) manager -> SpiritCompressorRecipes.invalidate());
        });
        // Fires when tag contents change, so ToolLocatorSettings drops whatever it derived from
        // the old tags.
        NeoForge.EVENT_BUS.addListener(TagsUpdatedEvent.class, event -> ToolLocatorSettings.tagsChanged());
        // Each player gets the recipe catalog when they log in and after every reload.
        NeoForge.EVENT_BUS.addListener(OnDatapackSyncEvent.class, event -> event.getRelevantPlayers().forEach(player ->
                PacketDistributor.sendToPlayer(player, new SpiritCompressorSync(SpiritCompressorRecipes.allEntries(player.level())))));
        // An Immortal Yuan Light in the chunk keeps monsters from spawning there.
        NeoForge.EVENT_BUS.addListener(MobSpawnEvent.SpawnPlacementCheck.class, event -> {
            // Only the MONSTER category is checked, so other categories spawn as usual; when the
            // light does not suppress, the result stays untouched and the other spawn rules
            // decide.
            if (event.getEntityType().getCategory() == MobCategory.MONSTER && YuanLightIndex.suppresses(event.getLevel().getLevel(), event.getPos()))
                event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
        });
        // Refined Storage gets both a capability listener and an immediate initialize call, and
        // only when that mod is loaded.
        if (ModList.get().isLoaded("refinedstorage")) {
            modBus.addListener(RsManagerNetworkNodes::registerCapabilities);
            RsManagerNetworkNodes.initialize();
        }
        // Client-only setup is reached only on the client distribution, so a dedicated server
        // never runs it.
        if (FMLEnvironment.dist == Dist.CLIENT) CyteNexClient.init(modBus);
    }
}
