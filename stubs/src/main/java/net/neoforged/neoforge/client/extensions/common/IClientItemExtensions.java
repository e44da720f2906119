/*
 * Stand-in for NeoForge's IClientItemExtensions: how the client draws an item.
 */
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** What draws the item in place of a model; null for none. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
