package com.cytenex.cytenex.client.screen;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * The screen of an Advanced Xianqiao Interface's menu; JEI keeps its defaults for it
 * (AdvancedXianqiaoInterfaceJeiGuiHandler).
 */
public abstract class AdvancedXianqiaoInterfaceScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    protected AdvancedXianqiaoInterfaceScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
