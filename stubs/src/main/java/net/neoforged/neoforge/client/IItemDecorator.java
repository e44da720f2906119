/*
 * Stand-in for NeoForge's IItemDecorator: draws over an item in a GUI slot, after the item and its
 * count; answers whether it changed the render state.
 */
package net.neoforged.neoforge.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public interface IItemDecorator {
    boolean render(GuiGraphics graphics, Font font, ItemStack stack, int xOffset, int yOffset);
}
