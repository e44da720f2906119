/*
 * Stand-in for Minecraft's LootItemCondition: a test a loot roll must pass, read by its "condition"
 * type (read only); the stand-in knows minecraft:any_of and NeoForge's neoforge:loot_table_id.
 */
package net.minecraft.world.level.storage.loot.predicates;

import java.util.List;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = ResourceLocation.CODEC.dispatch("condition", condition -> null, type -> switch (type.toString()) {
        case "minecraft:any_of" -> LootItemCondition.DIRECT_CODEC.listOf().fieldOf("terms")
                .xmap(terms -> (LootItemCondition) context -> terms.stream().anyMatch(term -> term.test(context)), null);
        case "neoforge:loot_table_id" -> ResourceLocation.CODEC.fieldOf("loot_table_id")
                .xmap(id -> (LootItemCondition) context -> id.equals(context.getQueriedLootTableId()), null);
        default -> throw new IllegalArgumentException("Unknown loot condition " + type);
    });
}
