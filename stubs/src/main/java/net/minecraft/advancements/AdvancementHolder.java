/*
 * Stand-in for Minecraft's AdvancementHolder: a loaded advancement, reduced to its criteria by
 * name, each the id of the trigger it waits for.
 */
package net.minecraft.advancements;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Map<String, ResourceLocation> criteria) {
}
