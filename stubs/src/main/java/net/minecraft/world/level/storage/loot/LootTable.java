/*
 * Stand-in for Minecraft's LootTable: a table read from a datapack's loot_table/ folder. The
 * stand-in keeps what the table holds (type, pools, entries, functions) as it was read, and
 * DIRECT_CODEC writes that back. A roll draws each pool's rolls from its item entries by weight
 * (other entries, functions and conditions are left out), then the global loot modifiers act.
 */
package net.minecraft.world.level.storage.loot;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

public final class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    public static final Codec<LootTable> DIRECT_CODEC = new Codec<>() {
        @Override public <T> DataResult<LootTable> read(DynamicOps<T> ops, T input) {
            return ops.getMap(input).map(ignored -> new LootTable(ops.convertTo(JsonOps.INSTANCE, input)));
        }

        @Override public <T> DataResult<T> write(DynamicOps<T> ops, LootTable table) {
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, table.contents));
        }
    };

    private final JsonElement contents;

    private ResourceLocation lootTableId;

    private LootTable(JsonElement contents) { this.contents = contents; }

    public void setLootTableId(ResourceLocation id) { lootTableId = id; }

    /**
     * Takes the level in place of LootParams, so the tool, origin and entity gathered by a Builder
     * never reach the roll or the modifiers.
     */
    public ObjectArrayList<ItemStack> getRandomItems(ServerLevel level, long seed) {
        LootContext context = new LootContext(RandomSource.create(seed), lootTableId);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (JsonElement pool : contents.getAsJsonObject().has("pools") ? contents.getAsJsonObject().getAsJsonArray("pools").asList() : List.<JsonElement>of()) {
            List<JsonObject> items = pool.getAsJsonObject().getAsJsonArray("entries").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(entry -> entry.get("type").getAsString().equals("minecraft:item")).toList();
            int total = items.stream().mapToInt(LootTable::weight).sum();
            // rolls is read as a plain integer; a number provider object, which Minecraft accepts,
            // throws here, and bonus_rolls is not read.
            for (int roll = 0; total > 0 && roll < pool.getAsJsonObject().get("rolls").getAsInt(); roll++) {
                int pick = context.getRandom().nextInt(total);
                for (JsonObject item : items) if ((pick -= weight(item)) < 0) {
                    loot.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item.get("name").getAsString()))));
                    break;
                }
            }
        }
        for (IGlobalLootModifier modifier : level.getServer().getLootModifierManager().getAllLootMods()) loot = modifier.apply(loot, context);
        return loot;
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }
}
