/*
 * Stand-in for Minecraft's LootContext: what one roll of a loot table draws on.
 */
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public record LootContext(RandomSource getRandom, ResourceLocation getQueriedLootTableId) {
}
