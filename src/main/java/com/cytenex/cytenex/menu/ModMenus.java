/*
 * Registers the mod's two menu types; each factory builds the client-side menu when the server
 * opens one, from the window id, the player inventory and the extra data buffer.
 */
package com.cytenex.cytenex.menu;

import com.cytenex.cytenex.menu.custom.SpiritCompressorMenu;
import com.cytenex.cytenex.menu.custom.WorldShardMinerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "cytenex");

    /**
     * The miner's client menu ignores the buffer and starts from an empty data store that menu
     * sync then fills.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<WorldShardMinerMenu>> WORLD_SHARD_MINER = MENUS.register("world_shard_miner",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new WorldShardMinerMenu(id, inventory)));
    /** Its client copy reads the ruin's position. */
    public static final DeferredHolder<MenuType<?>, MenuType<SpiritCompressorMenu>> SPIRIT_COMPRESSOR = MENUS.register("spirit_compressor",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new SpiritCompressorMenu(id, inventory, data)));

    private ModMenus() {
    }
}
