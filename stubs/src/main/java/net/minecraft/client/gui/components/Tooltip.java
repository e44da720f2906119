/*
 * Stand-in for Minecraft's Tooltip: the text a widget shows while the mouse is over it.
 */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public record Tooltip(Component message) {
    public static Tooltip create(Component message) { return new Tooltip(message); }
}
