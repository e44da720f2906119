package com.cytenex.cytenex.client.screen;

import com.cytenex.cytenex.menu.ModMenus;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * The screen of each of the mod's menus, registered on the client.
 */
public final class ModMenuScreens {
    public static void register(RegisterMenuScreensEvent event) {
        event.register(ModMenus.WORLD_SHARD_MINER.get(), WorldShardMinerScreen::new);
        event.register(ModMenus.SPIRIT_COMPRESSOR.get(), SpiritCompressorScreen::new);
    }

    private ModMenuScreens() {
    }
}
