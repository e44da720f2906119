/*
 * Builds a 20×18 button for a MachineRedstoneMenu whose label shows the menu's redstone mode.
 * Clicking it sends CYCLE_BUTTON as a container button click. The label starts empty and changes
 * only when the screen calls refresh.
 */
package com.cytenex.cytenex.client.screen;

import com.cytenex.cytenex.menu.custom.MachineRedstoneMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The button that names a machine menu's redstone mode and asks the server to step it on. */
final class MachineRedstoneModeButton {
    static Button create(int x, int y, MachineRedstoneMenu menu) {
        return Button.builder(Component.empty(), button -> {
            Minecraft minecraft = Minecraft.getInstance();
            // gameMode is null when no level is loaded; the click then sends nothing.
            if (minecraft.gameMode != null)
                minecraft.gameMode.handleInventoryButtonClick(((AbstractContainerMenu) menu).containerId, MachineRedstoneMenu.CYCLE_BUTTON);
        }).bounds(x, y, 20, 18).build();
    }

    static void refresh(Button button, MachineRedstoneMenu menu) {
        // The translation key ends in the slot's value, so mode 2 shows
        // "container.cytenex.redstone_mode.2".
        button.setMessage(Component.translatable("container.cytenex.redstone_mode." + menu.redstoneModeSlot().get()));
    }

    private MachineRedstoneModeButton() {
    }
}
