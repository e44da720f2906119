/*
 * Stand-in for NeoForge's RegisterClientExtensionsEvent: fired on each mod bus as the client starts.
 * The stand-in draws no items, so it keeps nothing.
 */
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class RegisterClientExtensionsEvent extends Event {
    public void registerItem(IClientItemExtensions extensions, Item... items) {
    }
}
